package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;

import dev.golem.core.Ids;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;

/**
 * Smoke puffs: particle-atlas sprites through vanilla's particle shader, lit and fogged, blended
 * translucently without depth writes so overlapping puffs all show.
 */
public final class WeaponSmokeRenderType {
	private WeaponSmokeRenderType() {
	}

	private static final RenderPipeline PIPELINE = RenderPipeline.builder(RenderPipelines.PARTICLE_SNIPPET)
			.withLocation(Ids.of("golemcore", "pipeline/golem_weapon_smoke"))
			.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
			.withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
			.withCull(false)
			.build();

	/** Built once; every call returns this same instance. */
	private static final RenderType TYPE = RenderType.create("golem_weapon_smoke", RenderSetup.builder(PIPELINE)
			.withTexture("Sampler0", TextureAtlas.LOCATION_PARTICLES)
			.useLightmap()
			.sortOnUpload()
			.createRenderSetup());

	public static RenderType get() {
		return TYPE;
	}
}
