/*
 * Routes the field of view returned by Camera.calculateFov through Fov.apply, which receives the
 * vanilla value and that call's partial tick and returns the value actually used.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.golem.core.client.Fov;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Passes the FOV computed by {@code Camera.calculateFov} through {@link Fov#apply}.
 */
@Mixin(Camera.class)
public class MixinCameraFov {

	/**
	 * argsOnly makes the capture take the method's partialTick parameter rather than a local
	 * variable.
	 */
	@ModifyReturnValue(method = "calculateFov", at = @At("RETURN"))
	private float golem$modifyFov(float original, @Local(argsOnly = true) float partialTick) {
		return Fov.apply(original, partialTick);
	}
}
