package dev.golem.core.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Targets LocalPlayer but adds no members or injections.
 */
@Mixin(LocalPlayer.class)
public abstract class MixinGliderClientStart {
}
