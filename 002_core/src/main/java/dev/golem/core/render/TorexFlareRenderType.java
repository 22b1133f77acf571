/*
 * Builds two additive flare pipelines. Both blend with LIGHTNING, test depth without writing it,
 * and skip culling. FOGGED builds on vanilla's particle snippet; FOGLESS builds on the bare
 * matrices snippet with position_tex_color shaders on quads. The memoized per-texture render types
 * bind Sampler0, and only the fogged one enables the lightmap, which supplies the particle path's
 * packed light.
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
 * Additive flare sprites, one render type per texture. {@link #of} draws through vanilla's
 * particle shader (vertex colour, packed light and fog, see {@link CompatRenderTypes.FlareVertex});
 * {@link #fogless} through the unlit, fog-free textured shader, so the flare keeps its full
 * colour at any distance.
 */
public final class TorexFlareRenderType {
	private TorexFlareRenderType() {
	}

	/**
	 * Shared by both pipelines: nearer geometry hides a flare, but flares write no depth, so
	 * stacked sprites all add their light instead of hiding one another.
	 */
	private static final DepthStencilState NO_DEPTH_WRITE = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false);

	/**
	 * Shaders, sampler and vertex format come from PARTICLE_SNIPPET; only location, blending,
	 * depth and culling are set here.
	 */
	private static final RenderPipeline FOGGED = RenderPipeline.builder(RenderPipelines.PARTICLE_SNIPPET)
			.withLocation(Ids.of("golemcore", "pipeline/golem_torex_flare"))
			.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
			.withDepthStencilState(NO_DEPTH_WRITE)
			.withCull(false)
			.build();

	/**
	 * The shaders are named explicitly on the bare matrices snippet, and this shader pair applies
	 * no fog, so distance never fades the colour.
	 */
	private static final RenderPipeline FOGLESS = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
			.withLocation(Ids.of("golemcore", "pipeline/golem_flare"))
			.withVertexShader("core/position_tex_color")
			.withFragmentShader("core/position_tex_color")
			.withSampler("Sampler0")
			.withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
			.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
			.withDepthStencilState(NO_DEPTH_WRITE)
			.withCull(false)
			.build();

	/**
	 * The lightmap is enabled because the particle-based pipeline reads packed light.
	 */
	private static final Function<Identifier, RenderType> TYPES = Util.memoize(
			texture -> RenderType.create("golem_torex_flare", RenderSetup.builder(FOGGED)
					.withTexture("Sampler0", texture)
					.useLightmap()
					.createRenderSetup()));
	/**
	 * No lightmap here, since the position_tex_color format carries no light coordinates.
	 */
	private static final Function<Identifier, RenderType> FOGLESS_TYPES = Util.memoize(
			texture -> RenderType.create("golem_flare", RenderSetup.builder(FOGLESS)
					.withTexture("Sampler0", texture)
					.createRenderSetup()));

	public static RenderType of(Identifier texture) {
		return TYPES.apply(texture);
	}

	public static RenderType fogless(Identifier texture) {
		return FOGLESS_TYPES.apply(texture);
	}
}
