/*
 * After FogRenderer.setupFog builds its FogData, lets Fogs recolour the fog and change its
 * distances for the current camera entity. It edits the returned object in place rather than
 * replacing it.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.Fogs;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FogRenderer.class)
public abstract class MixinFogRendererModifiers {

	@Inject(method = "setupFog", at = @At("RETURN"))
	private void golem$fogs(Camera camera, int viewDistance, DeltaTracker deltaTracker, float darkenWorldAmount,
			ClientLevel level, CallbackInfoReturnable<FogData> cir) {
		// The client's camera entity, not the camera argument, decides which fogs apply.
		Entity entity = Minecraft.getInstance().getCameraEntity();
		// When Fogs is not active for that entity, vanilla's fog data is left as is.
		if (!Fogs.active(entity)) {
			return;
		}

		FogData data = cir.getReturnValue();
		Vec3 color = Fogs.color(entity, new Vec3(data.color.x(), data.color.y(), data.color.z()));
		// Only RGB comes from Fogs; the alpha component w is written back unchanged.
		data.color.set((float) color.x, (float) color.y, (float) color.z, data.color.w());
		// Distances are applied after the colour, on the same data object.
		Fogs.applyDistances(data, entity);
	}
}
