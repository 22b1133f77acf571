/*
 * Draws distortion masks into an offscreen layer during the frame, then bends the main image by
 * that layer in one fullscreen composite. of hands out render types cached per mask, each routed
 * to the layer's draw target through an additive pipeline, and records the noise texture in a
 * static field. apply, run later, does nothing unless the layer was used this frame. Otherwise it
 * copies the main colour into a scene texture and runs the composite back into main with the
 * layer, noise and scene copy bound. It then reports the layer and clears it.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

/**
 * Screen distortion: masks are drawn into an offscreen layer, then a fullscreen pass bends a copy of
 * the scene by that layer and a noise texture.
 */
public final class ScreenDistortion {

    private ScreenDistortion() {
    }

    /** Offscreen layer the distortion masks are drawn into. */
    static final ScreenEffects.Layer LAYER = new ScreenEffects.Layer("golem_distortion_layer");

    /** Noise texture used by the composite; set by the most recent call to {@link #of}. */
    private static Identifier noise;

    /**
     * Noise is shared by every mask: the value from the latest call is the one apply uses.
     */
    public static RenderType of(Identifier mask, Identifier noise) {
        ScreenDistortion.noise = noise;
        return BY_MASK.computeIfAbsent(mask, ScreenDistortion::create);
    }

    private static final Map<Identifier, RenderType> BY_MASK = new HashMap<>();
    /**
     * Sends any render type built on it to the layer's draw target instead of the main target.
     */
    private static final OutputTarget OUTPUT = new OutputTarget("golem_distortion_layer", LAYER::drawTarget);

    /**
     * Additive blending makes overlapping masks sum within the layer; depth is tested without
     * writes, so masks behind geometry are dropped.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline
            .builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
            .withLocation(Ids.of("golemcore", "pipeline/screen_distortion_layer"))
            .withVertexShader(Ids.of("golemcore", "core/screen_layer"))
            .withFragmentShader(Ids.of("golemcore", "core/screen_distortion_layer"))
            .withSampler("Sampler0")
            .withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
            .withCull(true)
            .build();

    private static RenderType create(Identifier mask) {
        return RenderType.create("golem_distortion_layer",
                RenderSetup.builder(PIPELINE).withTexture("Sampler0", mask)
                        .setOutputTarget(OUTPUT).createRenderSetup());
    }

    private static final RenderPipeline COMPOSITE = ScreenEffects.fullscreenPipeline("screen_distortion", 3,
            Optional.empty());

    /**
     * Reused across frames and rebuilt only when the main target changes size, with the old
     * buffers destroyed first.
     */
    private static TextureTarget scene;

    /** Composites the distortion layer onto the main target if anything was drawn into it this frame. */
    static void apply() {
        // An unused layer skips the copy and the composite entirely.
        if (!LAYER.consumeUsed()) {
            return;
        }
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
        // Keep a scene copy sized to the main target, so the composite can sample it while writing main.
        if (scene == null || scene.width != main.width || scene.height != main.height) {
            if (scene != null) scene.destroyBuffers();
            scene = ScreenEffects.newTarget("golem_distortion_scene", main.width, main.height);
        }
        // Copies the full colour texture at mip level 0 from origin to origin, so the composite
        // reads the undistorted scene while it writes into main.
        RenderSystem.getDevice().createCommandEncoder().copyTextureToTexture(main.getColorTexture(),
                scene.getColorTexture(), 0, 0, 0, 0, 0, main.width, main.height);
        AbstractTexture noiseTexture = Minecraft.getInstance().getTextureManager().getTexture(noise);
        RenderTarget layer = LAYER.target();
        ScreenEffects.fullscreen("Screen distortion", COMPOSITE, main.getColorTextureView(),
                ScreenEffects.wallClockSeconds(), pass -> {
                    pass.bindTexture("Sampler0", layer.getColorTextureView(), ScreenEffects.linearClamp());
                    pass.bindTexture("Sampler1", noiseTexture.getTextureView(), NoiseTextures.sampler());
                    pass.bindTexture("Sampler2", scene.getColorTextureView(),
                            RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST));
                });
        // The layer is cleared only after the composite and report have read it, leaving it empty
        // for the next frame's masks.
        ScreenEffects.report("distortion", LAYER.target());
        LAYER.clear();
    }
}
