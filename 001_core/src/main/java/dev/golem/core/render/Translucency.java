/*
 * Lets the scene warp see what lies behind translucent geometry by keeping two copies of the
 * frame: under, the scene before translucency, and cover, the translucent layer. With fast or
 * fancy graphics, before() snapshots main's colour and depth into under and zeroes main's alpha;
 * after() then copies main into cover and rebuilds the alpha. With fabulous graphics, after()
 * alone fills under from main, merging depth through DepthMerge, and fills cover from the
 * translucent target. View textures expose these targets to shaders by id and fall back to the
 * heat-distortion scene texture while nothing is active.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.platform.Platform;

import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

final class Translucency {
    /**
     * Snapshot of the scene before translucency; it is created with a depth buffer because
     * before() also copies main's depth into it.
     */
    private static TextureTarget under;
    private static TextureTarget cover;
    /**
     * True from the point before() zeroes main's alpha until that alpha is restored; while it is
     * set, main's alpha still has to be put back.
     */
    private static boolean cleared;
    /**
     * Set once after() has filled both targets; before() and after() then do nothing until clear()
     * or close() resets it, and View serves the targets only while it holds.
     */
    private static boolean active;
    /**
     * Each mode is logged once, until close() resets these flags.
     */
    private static boolean reportedFast;
    private static boolean reportedFabulous;

    private Translucency() {
    }

    static boolean active() {
        return active;
    }

    static RenderTarget under() {
        return under;
    }

    static RenderTarget cover() {
        return cover;
    }

    /**
     * Restores main's alpha when before() ran but no fast-mode after() used the clear, so the
     * frame is not left with zero alpha.
     */
    static void settle() {
        if (!cleared) return;
        cleared = false;
        restoreAlpha(Minecraft.getInstance().getMainRenderTarget());
    }

    static void clear() {
        cleared = false;
        active = false;
    }

    static void close() {
        clear();
        if (under != null) under.destroyBuffers();
        if (cover != null) cover.destroyBuffers();
        under = null;
        cover = null;
        reportedFast = false;
        reportedFabulous = false;
    }

    /**
     * Colour and depth are copied before the alpha is zeroed, so under keeps the untouched scene.
     * CLEAR_ALPHA blends colour as 0*src + 1*dst, which keeps it, and sets alpha to 0, so any
     * alpha in main afterwards comes from later drawing.
     */
    static void before(RenderTarget main) {
        if (cleared || active) return;
        ensureTargets(main);
        copyColour(main, under);
        under.copyDepthFrom(main);
        alphaPass(main, CLEAR_ALPHA);
        cleared = true;
    }

    static void after(RenderTarget main, RenderTarget translucent, RenderTarget itemEntities) {
        if (active) return;
        // Fast or fancy path: without a prior before() there is no cleared alpha to read, so
        // nothing becomes active.
        if (translucent == null) {
            if (!cleared) return;
            // The copy is made before the alpha is restored, so cover keeps the alpha laid down
            // since before().
            copyColour(main, cover);
            restoreAlpha(main);
            cleared = false;
        } else {
            // Fabulous path: it needs no before(), because the translucent target already holds
            // the layer separately.
            ensureTargets(main);
            copyColour(main, under);
            DepthMerge.merge(under, main, main, itemEntities);
            copyColour(translucent, cover);
        }
        active = true;
        if (translucent == null ? !reportedFast : !reportedFabulous) {
            if (translucent == null) {
                reportedFast = true;
            } else {
                reportedFabulous = true;
            }
            String mode = translucent == null ? "fast/fancy" : "fabulous";
            if (Platform.isDevelopment()) {
                GolemCore.LOG.info("Scene warp sees through translucency ({})", mode);
            } else {
                GolemCore.LOG.debug("Scene warp sees through translucency ({})", mode);
            }
        }
    }

    private static void restoreAlpha(RenderTarget main) {
        alphaPass(main, RESTORE_ALPHA);
    }

    /**
     * Rebuilds both targets together whenever under is missing or main's size has changed, so both
     * match main and the full-size copies in copyColour fit.
     */
    private static void ensureTargets(RenderTarget main) {
        if (under == null || under.width != main.width || under.height != main.height) {
            if (under != null) under.destroyBuffers();
            if (cover != null) cover.destroyBuffers();
            under = new TextureTarget("golem_translucency_under", main.width, main.height, true);
            cover = new TextureTarget("golem_translucency_cover", main.width, main.height, false);
        }
    }

    static Identifier underTexture() {
        return View.UNDER.register();
    }

    static Identifier coverTexture() {
        return View.COVER.register();
    }

    static Identifier depthTexture() {
        return View.DEPTH.register();
    }

    private static final class View extends AbstractTexture {
        private static final View UNDER = new View("translucency_under");
        private static final View COVER = new View("translucency_cover");
        private static final View DEPTH = new View("translucency_depth");

        private final Identifier id;

        private View(String path) {
            this.id = Ids.of("golemcore", path);
        }

        /**
         * Registers on every call, so the id maps to this view in the current texture manager.
         */
        private Identifier register() {
            Minecraft.getInstance().getTextureManager().register(id, this);
            return id;
        }

        @Override
        public GpuTextureView getTextureView() {
            // DEPTH follows the world depth whether or not the targets are active; each view falls
            // back to the heat-distortion scene texture when its own source is unavailable.
            if (this == DEPTH) {
                RenderTarget depth = WorldEffects.worldDepth();
                if (depth != null) return depth.getDepthTextureView();
            } else if (Translucency.active) {
                return (this == UNDER ? Translucency.under : Translucency.cover).getColorTextureView();
            }
            return Minecraft.getInstance().getTextureManager().getTexture(HeatDistortionRenderType.sceneTexture()).getTextureView();
        }

        @Override
        public GpuSampler getSampler() {
            return RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
        }
    }

    private static final RenderPipeline CLEAR_ALPHA = alphaPipeline("clear", new BlendFunction(
            SourceFactor.ZERO, DestFactor.ONE, SourceFactor.ZERO, DestFactor.ZERO));

    /**
     * Colour again passes through unchanged; alpha becomes srcA*(1-dstA) + dstA, so a pixel with
     * alpha 0 takes the shader's alpha and a pixel with alpha 1 stays at 1.
     */
    private static final RenderPipeline RESTORE_ALPHA = alphaPipeline("restore", new BlendFunction(
            SourceFactor.ZERO, DestFactor.ONE, SourceFactor.ONE_MINUS_DST_ALPHA, DestFactor.ONE));

    private static RenderPipeline alphaPipeline(String name, BlendFunction blend) {
        return RenderPipeline.builder()
                .withLocation(Ids.of("golemcore", "pipeline/translucency_" + name))
                .withVertexShader(Ids.of("golemcore", "core/translucency_alpha"))
                .withFragmentShader(Ids.of("golemcore", "core/translucency_alpha"))
                .withSampler("Sampler0")
                .withVertexFormat(DefaultVertexFormat.POSITION, VertexFormat.Mode.TRIANGLES)
                // write mask 8: alpha channel only
                .withColorTargetState(new ColorTargetState(Optional.of(blend), 8))
                .withCull(false)
                .build();
    }

    private static void alphaPass(RenderTarget main, RenderPipeline pipeline) {
        // One triangle with corners (-1,-1), (3,-1) and (-1,3) covers the whole clip-space square
        // from -1 to 1, so a single three-vertex draw reaches every pixel.
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION);
        builder.addVertex(-1f, -1f, 0f);
        builder.addVertex(3f, -1f, 0f);
        builder.addVertex(-1f, 3f, 0f);
        try (MeshData mesh = builder.buildOrThrow()) {
            GpuBuffer vertices = DefaultVertexFormat.POSITION.uploadImmediateVertexBuffer(mesh.vertexBuffer());
            GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                    .createRenderPass(() -> "Translucency alpha", main.getColorTextureView(), OptionalInt.empty())) {
                pass.setPipeline(pipeline);
                // Under's colour is sampled in both alpha passes; both callers reach this only
                // after before() has created under.
                pass.bindTexture("Sampler0", under.getColorTextureView(), sampler);
                pass.setVertexBuffer(0, vertices);
                pass.draw(0, 3);
            }
        }
    }

    /**
     * Copies a source-sized region from mip level 0 at the origin, so the target must be at least
     * as large as the source.
     */
    private static void copyColour(RenderTarget source, RenderTarget target) {
        RenderSystem.getDevice().createCommandEncoder().copyTextureToTexture(
                source.getColorTexture(), target.getColorTexture(),
                0, 0, 0, 0, 0, source.width, source.height);
    }
}
