/*
 * Adds the compat lightmap changes onto the lightmap texture after vanilla's render pass, handing
 * Lightmaps the texture view and the same render state vanilla used.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.Lightmaps;

import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the compat lightmap additions after vanilla has rendered an updated lightmap. */
@Mixin(Lightmap.class)
public abstract class MixinLightmapTint {

    @Inject(method = "render", at = @At("TAIL"))
    private void golem$additions(LightmapRenderState renderState, CallbackInfo ci) {
        // Skipped on frames where the render state marks no update, so the additions run only
        // alongside a vanilla rebuild.
        if (renderState.needsUpdate) {
            Lightmaps.apply(((Lightmap) (Object) this).getTextureView(), renderState);
        }
    }
}
