/*
 * Builds translucent render types whose shader samples a copy of the scene colour, a per-type mask
 * texture and three translucency textures. configure must run first: it stores the pipeline and
 * shader ids, clears the cache and registers a resource-reload hook, once only, that clears it
 * again. renderType then creates and caches one render type per mask texture from the current ids,
 * and isSceneSampling recognises any cached type. vertex writes one vertex in the element order of
 * FORMAT.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * Render types that sample the scene colour and distort it through a mask texture. The pipeline and
 * shader ids are supplied through {@link #configure}; render types are rebuilt on resource reload.
 */
public final class SceneWarp {

    private SceneWarp() {
    }

    private static String pipelineId;
    private static String shaderId;
    private static boolean reloadRegistered;

    /**
     * Rejects null or blank ids; clearing the cache means types built from earlier ids are
     * replaced on their next request.
     */
    public static void configure(String pipelineId, String shaderId) {
        if (pipelineId == null || shaderId == null || pipelineId.isBlank() || shaderId.isBlank()) {
            throw new IllegalArgumentException("Scene warp requires pipeline and shader ids");
        }
        SceneWarp.pipelineId = pipelineId;
        SceneWarp.shaderId = shaderId;
        reset();
        // The flag keeps repeated configure calls from registering the reload hook more than once.
        if (!reloadRegistered) {
            reloadRegistered = true;
            ClientResourceReloads.register("golemcore", "scene_warp", SceneWarp::reset);
        }
    }

    /**
     * Only the shader id is checked, since configure sets both ids together.
     */
    public static boolean isConfigured() {
        return shaderId != null;
    }

    /**
     * Throws IllegalStateException while an id is still null, which is the case until configure
     * has run.
     */
    private static String require(String id, String label) {
        if (id == null) {
            throw new IllegalStateException("Scene warp " + label + " was not configured");
        }
        return id;
    }

    /** Emits one scene-warp vertex, unpacking {@code argb} into its colour channels. */
    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose,
                              float x, float y, float z, int argb,
                              float u, float v, int uv1U, int uv1V, int uv2U, int uv2V,
                              float normalX, float normalY, float normalZ) {
        // The unsigned shift leaves alpha in 0–255 without a mask; e.g. 0x80FF4020 gives a 128, r
        // 255, g 64, b 32.
        int a = (argb >>> 24);
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Element calls after the position follow FORMAT's order: colour, UV0, UV1, UV2, then
        // normal.
        buffer.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v)
                .setUv1(uv1U, uv1V)
                .setUv2(uv2U, uv2V).setNormal(normalX, normalY, normalZ);
    }

    /** Render types cached per mask texture. */
    private static final Map<Identifier, RenderType> TYPES = new HashMap<>();
    /** Position, colour, three UV sets and normal, padded after the normal. */
    private static final VertexFormat FORMAT = VertexFormat.builder()
            .add("Position", VertexFormatElement.POSITION)
            .add("Color", VertexFormatElement.COLOR)
            .add("UV0", VertexFormatElement.UV0)
            .add("UV1", VertexFormatElement.UV1)
            .add("UV2", VertexFormatElement.UV2)
            .add("Normal", VertexFormatElement.NORMAL)
            .padding(1)
            .build();

    /**
     * Only clears; each type is recreated lazily by renderType with whatever ids are current.
     */
    private static void reset() {
        TYPES.clear();
    }


    /** True when {@code renderType} is a scene-warp emitter (samples the scene colour). */
    static boolean isSceneSampling(RenderType renderType) {
        // Matches only types currently cached, so a type obtained before the last reset no longer
        // counts as scene-sampling.
        return renderType != null && TYPES.containsValue(renderType);
    }

    /**
     * Inserts core/ after the namespace; e.g. golem:warp becomes golem:core/warp, and an id
     * without a colon is rejected.
     */
    private static String modernShaderId() {
        String base = require(shaderId, "shader");
        int separator = base.indexOf(':');
        if (separator < 0) {
            throw new IllegalArgumentException("Scene warp shader id is not namespaced: " + base);
        }
        return base.substring(0, separator + 1) + "core/" + base.substring(separator + 1);
    }

    public static RenderType renderType(Identifier texture) {
        return TYPES.computeIfAbsent(texture, SceneWarp::create);
    }

    /**
     * Vertex and fragment shaders share one id; depth is tested less-or-equal without writing,
     * culling is off and blending is translucent.
     */
    private static RenderType create(Identifier texture) {
        RenderPipeline pipeline = RenderPipeline.builder(
                        RenderPipelines.MATRICES_PROJECTION_SNIPPET, RenderPipelines.GLOBALS_SNIPPET)
                .withLocation(Ids.parse(require(pipelineId, "pipeline")))
                .withVertexShader(Ids.parse(modernShaderId()))
                .withFragmentShader(Ids.parse(modernShaderId()))
                .withSampler("Sampler0").withSampler("Sampler1").withSampler("Sampler2")
                .withSampler("Sampler3").withSampler("Sampler4")
                .withVertexFormat(FORMAT, VertexFormat.Mode.QUADS)
                .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
                .withCull(false)
                .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
                .build();
        // Sampler0 is the scene colour copy and Sampler1 the mask; Sampler2 to Sampler4 come from
        // Translucency's under, cover and depth textures, with only the scene and under textures
        // filtered linearly.
        return RenderType.create("golem_scene_warp", RenderSetup.builder(pipeline)
                .withTexture("Sampler0", HeatDistortionRenderType.sceneTexture(),
                        () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR))
                .withTexture("Sampler1", texture,
                        () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST))
                .withTexture("Sampler2", Translucency.underTexture(),
                        () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR))
                .withTexture("Sampler3", Translucency.coverTexture(),
                        () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST))
                .withTexture("Sampler4", Translucency.depthTexture(),
                        () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST))
                .createRenderSetup());
    }
}
