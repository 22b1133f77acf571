package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * Render types whose output glows: they draw into a separate layer, which {@link #apply} blurs through a chain of
 * downsampled targets and adds back onto the main target.
 */
public final class Bloom {

	/**
	 * One render type per texture; all share a name and pipeline and differ only in what is bound
	 * to Sampler0.
	 */
	public static RenderType of(Identifier texture) {
		return BY_TEXTURE.apply(texture);
	}

	/** The offscreen layer bloom sources are drawn into, separate from the main target. */
	static final ScreenEffects.Layer LAYER = new ScreenEffects.Layer("golem_bloom_layer");

	/** Routes draws of these render types into {@link #LAYER}'s target. */
	private static final OutputTarget OUTPUT = new OutputTarget("golem_bloom_layer", LAYER::drawTarget);

	/** Textured entity-format quads, blended additively, depth-tested without writing depth. */
	private static final RenderPipeline PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
			.withLocation(Ids.of("golemcore", "pipeline/screen_bloom_layer"))
			.withVertexShader(Ids.of("golemcore", "core/screen_layer"))
			.withFragmentShader(Ids.of("golemcore", "core/screen_bloom_layer"))
			.withSampler("Sampler0")
			.withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
			.withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
			.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
			.withCull(true)
			.build();

	/**
	 * Memoized, so repeated calls with the same texture return the same RenderType.
	 */
	private static final Function<Identifier, RenderType> BY_TEXTURE = Util.memoize(Bloom::create);

	private static RenderType create(Identifier texture) {
		return RenderType.create("golem_bloom_layer",
				RenderSetup.builder(PIPELINE)
						.withTexture("Sampler0", texture)
						.setOutputTarget(OUTPUT)
						.createRenderSetup());
	}

	// region The chain
	/// Downsample the layer through a chain of smaller targets, blur on the way back up, and add the result onto the
	/// main target.

	/** One fullscreen pass reading {@code taps} and drawing into {@code target}. */
	private static void pass(String name, RenderPipeline pipeline, RenderTarget target, RenderTarget taps, float time) {
		GpuSampler sampler = ScreenEffects.linearClamp();
		ScreenEffects.fullscreen(name, pipeline, target.getColorTextureView(), time,
				pass -> pass.bindTexture("Sampler0", taps.getColorTextureView(), sampler));
	}

	static void apply() {
		// Nothing drawn into the layer this frame means nothing to blur, so the whole chain is
		// skipped.
		if (!LAYER.consumeUsed()) {
			return;
		}

		RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
		// Rebuilds the targets when the main target's size has changed.
		ensureChain(main);
		GpuSampler sampler = ScreenEffects.linearClamp();
		float time = ScreenEffects.wallClockSeconds();

		// Down: the layer into level 0, level 0 into level 1 with the fine filter, then the rest.
		pass("Bloom downsample", DOWNSAMPLE, DATA[0], LAYER.target(), time);
		// Only this step uses the fine downsample filter.
		pass("Bloom downsample", DOWNSAMPLE_FINE, DATA[1], DATA[0], time);
		for (int level = 2; level < LEVELS; level++) {
			pass("Bloom downsample", DOWNSAMPLE, DATA[level], DATA[level - 1], time);
		}

		// Up: blur each level horizontally, then blur it vertically while combining it with the level above.
		for (int level = LEVELS - 1; level >= 1; level--) {
			// SPARE[level] is free here: it was either never written this frame or swapped out by
			// the previous iteration.
			RenderTarget blurred = SPARE[level];
			pass("Bloom blur", BLUR_H, blurred, DATA[level], time);

			RenderTarget into = DATA[level - 1];
			RenderTarget combined = SPARE[level - 1];
			ScreenEffects.fullscreen("Bloom blur", BLUR_V_MAX, combined.getColorTextureView(), time, pass -> {
				pass.bindTexture("Sampler0", blurred.getColorTextureView(), sampler);
				pass.bindTexture("Sampler1", into.getColorTextureView(), sampler);
			});
			// After the swap DATA[level - 1] holds the combined result, which the next iteration
			// blurs in turn.
			swap(level - 1);
		}

		// A final fine blur of level 0.
		pass("Bloom blur", BLUR_H_FINE, SPARE[0], DATA[0], time);
		pass("Bloom blur", BLUR_V_FINE, DATA[0], SPARE[0], time);

		// Add the result onto the main target.
		pass("Bloom composite", UPSAMPLE_ADD, main, DATA[0], time);
		ScreenEffects.report("bloom", LAYER.target());
		// Cleared after reporting so the next frame starts with an empty layer.
		LAYER.clear();
	}

	/** Swaps a level's data and spare targets, since a pass cannot read the target it draws into. */
	private static void swap(int level) {
		TextureTarget kept = DATA[level];
		DATA[level] = SPARE[level];
		SPARE[level] = kept;
	}

	// endregion

	// region The chain buffers

	private static final int LEVELS = 4;

	/** One target per level, sized by {@link #levelSizes}. */
	private static final TextureTarget[] DATA = new TextureTarget[LEVELS];

	/** One spare per level so a pass has a destination other than the target it reads. */
	private static final TextureTarget[] SPARE = new TextureTarget[LEVELS];

	/**
	 * -1 marks a chain not yet built; chain() returns an empty array until then.
	 */
	private static int chainWidth = -1;
	private static int chainHeight = -1;

	private static final RenderPipeline DOWNSAMPLE = ScreenEffects.fullscreenPipeline("screen_downsample", 1, Optional.empty());
	private static final RenderPipeline DOWNSAMPLE_FINE = ScreenEffects.fullscreenPipeline("screen_downsample_fine", 1, Optional.empty());
	private static final RenderPipeline BLUR_H = ScreenEffects.fullscreenPipeline("screen_blur_h", 1, Optional.empty());
	private static final RenderPipeline BLUR_H_FINE = ScreenEffects.fullscreenPipeline("screen_blur_h_fine", 1, Optional.empty());
	private static final RenderPipeline BLUR_V_FINE = ScreenEffects.fullscreenPipeline("screen_blur_v_fine", 1, Optional.empty());
	private static final RenderPipeline BLUR_V_MAX = ScreenEffects.fullscreenPipeline("screen_blur_v_max", 2, Optional.empty());
	private static final RenderPipeline UPSAMPLE_ADD = ScreenEffects.fullscreenPipeline("screen_upsample", 1, Optional.of(BlendFunction.ADDITIVE));

	private static void ensureChain(RenderTarget main) {
		// The null check forces a build on the first call.
		if (chainWidth == main.width && chainHeight == main.height && DATA[0] != null) {
			return;
		}
		for (int level = 0; level < LEVELS; level++) {
			if (DATA[level] != null) {
				// Frees the old GPU buffers before the targets are replaced.
				DATA[level].destroyBuffers();
			}
			if (SPARE[level] != null) {
				SPARE[level].destroyBuffers();
			}
		}
		int[][] sizes = levelSizes(main.width, main.height);
		for (int level = 0; level < LEVELS; level++) {
			DATA[level] = ScreenEffects.newTarget("golem_bloom_" + level + "a", sizes[level][0], sizes[level][1]);
			SPARE[level] = ScreenEffects.newTarget("golem_bloom_" + level + "b", sizes[level][0], sizes[level][1]);
		}
		chainWidth = main.width;
		chainHeight = main.height;
		logChain(main.width, main.height, sizes);
	}

	/** The chain's full size followed by each level's width and height, or empty before the chain exists. */
	static int[] chain() {
		if (chainWidth < 0) {
			return new int[0];
		}
		int[][] sizes = levelSizes(chainWidth, chainHeight);
		// Layout: [width, height, w0, h0, w1, h1, w2, h2, w3, h3], 10 entries for 4 levels.
		int[] sizeArray = new int[2 + LEVELS * 2];
		sizeArray[0] = chainWidth;
		sizeArray[1] = chainHeight;
		for (int level = 0; level < LEVELS; level++) {
			sizeArray[2 + level * 2] = sizes[level][0];
			sizeArray[2 + level * 2 + 1] = sizes[level][1];
		}
		return sizeArray;
	}

	private static void logChain(int width, int height, int[][] sizes) {
		// Names exactly four levels; must change along with LEVELS.
		GolemCore.LOG.info("Bloom chain for {}x{}: levels {}x{}, {}x{}, {}x{}, {}x{}", width, height,
				sizes[0][0], sizes[0][1], sizes[1][0], sizes[1][1], sizes[2][0], sizes[2][1], sizes[3][0],
				sizes[3][1]);
	}

	/** The width and height of every level for a given main target size, each at least 1. */
	static int[][] levelSizes(int width, int height) {
		int[][] sizes = new int[LEVELS][2];
		float w = width;
		float h = height;
		for (int level = 0; level < LEVELS; level++) {
			sizes[level][0] = Math.max(1, (int) w);
			sizes[level][1] = Math.max(1, (int) h);
			// Example for 1920x1080: levels 1, 2, 3 become 480x270, 120x67, 60x33; the first two
			// steps divide by 4, the last by 2.
			float ratio = level < 2 ? 0.25F : 0.5F;
			w *= ratio;
			h *= ratio;
		}
		// Level 0 is half the main size, rounded up so an odd size leaves no uncovered edge.
		sizes[0][0] = Math.max(1, (width + 1) / 2);
		sizes[0][1] = Math.max(1, (height + 1) / 2);
		return sizes;
	}

	// endregion
}
