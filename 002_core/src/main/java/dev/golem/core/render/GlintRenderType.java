package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * The {@code golem_glint} and {@code golem_glint_additive} render types: the
 * enchantment glint drawn with a caller-chosen texture, either through
 * vanilla&rsquo;s glint pipeline or through an additive variant of it. One render
 * type is kept per texture.
 */
public final class GlintRenderType {

    private GlintRenderType() {
    }

    /**
     * Vanilla&rsquo;s {@code core/glint} shader with additive blending, no culling,
     * and the depth state of vanilla&rsquo;s glint pipeline.
     */
    private static final RenderPipeline ADDITIVE = RenderPipeline.builder(
                    RenderPipelines.MATRICES_PROJECTION_SNIPPET, RenderPipelines.FOG_SNIPPET,
                    RenderPipelines.GLOBALS_SNIPPET)
            .withLocation("pipeline/golem_glint_additive")
            .withVertexShader("core/glint")
            .withFragmentShader("core/glint")
            .withSampler("Sampler0")
            .withCull(false)
            .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX, VertexFormat.Mode.QUADS)
            // Same depth test as vanilla's glint (see RenderPipelines.GLINT).
            .withDepthStencilState(RenderPipelines.GLINT.getDepthStencilState())
            .build();

    /**
     * One render type per texture, held for the life of the cache. Every entry has the same name
     * and differs only by the texture it binds.
     */
    private static final Function<Identifier, RenderType> GLINT = Util.memoize(
            texture -> RenderType.create("golem_glint",
                    RenderSetup.builder(RenderPipelines.GLINT)
                            .withTexture("Sampler0", texture)
                            .createRenderSetup()));

    /**
     * This is a separate cache, so one texture can have both a plain and an additive render type.
     * The pipeline's POSITION_TEX format means callers write position and UV only.
     */
    private static final Function<Identifier, RenderType> ADDITIVE_GLINT = Util.memoize(
            texture -> RenderType.create("golem_glint_additive",
                    RenderSetup.builder(ADDITIVE)
                            .withTexture("Sampler0", texture)
                            .createRenderSetup()));

    /**
     * The glint render type for {@code texture}.
     *
     * @param texture  the glint texture to bind
     * @param additive whether to blend additively instead of with vanilla&rsquo;s glint blend
     */
    public static RenderType of(Identifier texture, boolean additive) {
        // Equal identifiers return the same cached render type.
        return (additive ? ADDITIVE_GLINT : GLINT).apply(texture);
    }
}
