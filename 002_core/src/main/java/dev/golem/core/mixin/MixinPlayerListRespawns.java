package dev.golem.core.mixin;

import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PlayerList.class)
public abstract class MixinPlayerListRespawns {
}
