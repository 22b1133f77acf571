/*
 * Builds two pipelines that differ only in the depth test. Both draw position, texture and colour
 * quads through the position_tex_color shaders with LIGHTNING blending, no depth writes and no
 * culling. Each pipeline is wrapped in a memoized render type per texture that binds Sampler0 and
 * enables neither the lightmap nor the overlay.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * Additive glow: the texture times the vertex colour, unlit, with no overlay, no depth writes, no
 * culling and no cutout. One render type per texture; the see-through variant also skips the
 * depth test, so it shows through walls.
 */
public final class PlasmaGlowRenderType {
	private PlasmaGlowRenderType() {
	}

	/**
	 * LESS_THAN_OR_EQUAL with writes off: nearer geometry still hides the glow, but the glow
	 * leaves the depth buffer unchanged, so overlapping glows all add their light.
	 */
	private static final RenderPipeline PIPELINE = pipeline("golem_plasma_glow",
			new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false));
	/**
	 * ALWAYS_PASS drops the depth test, so the glow draws over whatever stands in front of it.
	 */
	private static final RenderPipeline SEE_THROUGH = pipeline("golem_plasma_glow_see_through",
			new DepthStencilState(CompareOp.ALWAYS_PASS, false));

	private static final Function<Identifier, RenderType> TYPES = Util.memoize(
			texture -> create("golem_plasma_glow", PIPELINE, texture));
	private static final Function<Identifier, RenderType> SEE_THROUGH_TYPES = Util.memoize(
			texture -> create("golem_plasma_glow_see_through", SEE_THROUGH, texture));

	public static RenderType of(Identifier texture) {
		return TYPES.apply(texture);
	}

	public static RenderType ofSeeThrough(Identifier texture) {
		return SEE_THROUGH_TYPES.apply(texture);
	}

	/**
	 * The name becomes the pipeline location golemcore:pipeline/<name>, so the two names give two
	 * distinct pipeline ids.
	 */
	private static RenderPipeline pipeline(String name, DepthStencilState depth) {
		return RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
				.withLocation(Ids.of("golemcore", "pipeline/" + name))
				.withVertexShader("core/position_tex_color")
				.withFragmentShader("core/position_tex_color")
				.withSampler("Sampler0")
				.withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
				.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
				.withDepthStencilState(depth)
				.withCull(false)
				.build();
	}

	/**
	 * Unlike the flat types, neither useLightmap nor useOverlay is called, so world light and
	 * damage tint never change the glow.
	 */
	private static RenderType create(String name, RenderPipeline pipeline, Identifier texture) {
		return RenderType.create(name, RenderSetup.builder(pipeline)
				.withTexture("Sampler0", texture)
				.createRenderSetup());
	}
}
