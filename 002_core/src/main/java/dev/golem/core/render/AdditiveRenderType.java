/*
 * Builds each additive render type once, during class initialisation, and the three accessors hand
 * out those shared instances instead of building a new pipeline for each draw.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Package-private additive render types built on the {@code rendertype_lightning} shaders, with
 * {@code POSITION_COLOR} vertices, lightning blending and culling turned off.
 */
final class AdditiveRenderType {
	private AdditiveRenderType() {
	}

	static RenderType quads() {
		return QUADS;
	}

	static RenderType triangles() {
		return TRIANGLES;
	}

	static RenderType quadsDepth() {
		return QUADS_DEPTH;
	}

	private static final RenderType QUADS = create("golem_additive", VertexFormat.Mode.QUADS, false);
	/**
	 * Same pipeline settings as QUADS, except that callers emit three vertices per primitive
	 * instead of four.
	 */
	private static final RenderType TRIANGLES = create("golem_additive_triangles", VertexFormat.Mode.TRIANGLES, false);
	/** Depth-writing twin of {@link #QUADS}. */
	private static final RenderType QUADS_DEPTH = create("golem_additive_depth", VertexFormat.Mode.QUADS, true);

	/**
	 * Every variant takes its depth test from DepthStencilState.DEFAULT; writeDepth only decides
	 * whether drawn pixels also write depth.
	 */
	private static RenderType create(String name, VertexFormat.Mode mode, boolean writeDepth) {
		// The name also forms the pipeline location, for example "pipeline/golem_additive_depth",
		// so each variant gets its own.
		RenderPipeline pipeline = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
				.withLocation("pipeline/" + name)
				.withVertexShader("core/rendertype_lightning")
				.withFragmentShader("core/rendertype_lightning")
				.withVertexFormat(DefaultVertexFormat.POSITION_COLOR, mode)
				.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
				.withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), writeDepth))
				.withCull(false)
				.build();
		// Only the pipeline is configured, so every other setup option keeps the builder's
		// default.
		return RenderType.create(name, RenderSetup.builder(pipeline).createRenderSetup());
	}
}
