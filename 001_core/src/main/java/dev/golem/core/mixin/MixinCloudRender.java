/*
 * Lets CloudRendering take over CloudRenderer.render before vanilla draws. Layer renderers are
 * left to vanilla; for the others, CloudRendering.render decides whether the vanilla pass is
 * cancelled.
 */
package dev.golem.core.mixin;

import dev.golem.core.render.CloudRendering;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CloudRenderer.class)
public abstract class MixinCloudRender {

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void golem$clouds(int cloudColor, CloudStatus renderStatus, float bottomY, int range,
			Vec3 cameraPosition, long gameTime, float partialTicks, CallbackInfo ci) {
		// A renderer that CloudRendering reports as a layer renderer skips the hook entirely and
		// draws with vanilla code.
		if (CloudRendering.isLayerRenderer(this)) {
			return;
		}
		// A true result cancels the vanilla draw; false lets it run as usual.
		if (CloudRendering.render(renderStatus, range, cameraPosition)) {
			ci.cancel();
		}
	}
}
