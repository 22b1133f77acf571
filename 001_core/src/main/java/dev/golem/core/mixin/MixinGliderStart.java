package dev.golem.core.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Targets Player but adds no members or injections.
 */
@Mixin(Player.class)
public abstract class MixinGliderStart {
}
