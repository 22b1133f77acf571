/*
 * Passes the FOV modifier through Fov.applyMultiplier only for the local player, so other players
 * on this client keep vanilla's value.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.golem.core.client.Fov;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets {@link Fov} adjust the local player's FOV multiplier. */
@Mixin(AbstractClientPlayer.class)
public class MixinFovMultiplier {
    @ModifyReturnValue(method = "getFieldOfViewModifier", at = @At("RETURN"))
    private float golem$fovMultiplier(float multiplier) {
        // The identity check fails when no local player exists, so the value passes through
        // unchanged.
        return (Object) this == Minecraft.getInstance().player ? Fov.applyMultiplier(multiplier) : multiplier;
    }
}
