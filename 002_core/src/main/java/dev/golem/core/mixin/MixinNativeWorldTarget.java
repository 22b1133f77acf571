package dev.golem.core.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.opengl.GlRenderPass;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.golem.core.client.ShaderPacks;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.WorldPipelines;

import java.util.Collection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * After GlCommandEncoder.trySetup applies a pipeline's state, binds the shader pack's world target for
 * Golem's world pipelines while world effects are being collected. Skipped when an output texture
 * override is already set or no shader pack is in use. The target class is given as a string.
 */
@Mixin(targets = "com.mojang.blaze3d.opengl.GlCommandEncoder")
public abstract class MixinNativeWorldTarget {

    @Inject(method = "trySetup", at = @At(value = "INVOKE",
        target = "Lcom/mojang/blaze3d/opengl/GlCommandEncoder;applyPipelineState(Lcom/mojang/blaze3d/pipeline/RenderPipeline;)V",
        shift = At.Shift.AFTER))
    private void golem$nativeWorldTarget(GlRenderPass pass, Collection<String> uniforms,
                                         CallbackInfoReturnable<Boolean> callback,
                                         @Local RenderPipeline pipeline) {
        // Pipelines outside WorldPipelines keep whatever target trySetup set up.
        if (!WorldPipelines.contains(pipeline)) return;
        // The target is only redirected while world effects are being collected.
        if (!WorldEffects.isCollecting()) return;
        // leave existing output overrides alone.
        if (RenderSystem.outputColorTextureOverride != null || RenderSystem.outputDepthTextureOverride != null) return;
        // Without a shader pack in use, nothing is rebound.
        if (ShaderPacks.inUse()) ShaderPacks.bindWorldTarget();
    }
}
