package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/**
 * Line render types for normal and see-through lines.
 */
public final class LineRenderTypes {
    private LineRenderTypes() {
    }

    /**
     * An empty depth-stencil state means no depth test, so these lines draw over the world.
     */
    private static final RenderPipeline SEE_THROUGH_PIPELINE =
            RenderPipeline.builder(RenderPipelines.LINES_SNIPPET)
                    .withLocation("pipeline/golem_lines_see_through")
                    .withDepthStencilState(Optional.empty())
                    .build();

    private static final RenderType SEE_THROUGH = RenderType.create("golem_lines_see_through",
            RenderSetup.builder(SEE_THROUGH_PIPELINE).createRenderSetup());

    /** Vanilla line type; the width argument is not used. */
    public static RenderType lines(float width) {
        return RenderTypes.lines();
    }

    /** Shared line type without a depth state; the width argument is not used. */
    public static RenderType seeThrough(float width) {
        // Every width gets the same instance.
        return SEE_THROUGH;
    }
}
