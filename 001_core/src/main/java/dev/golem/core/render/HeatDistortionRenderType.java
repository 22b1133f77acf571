/*
 * Builds and caches translucent render types that draw distortion quads sampling a live copy of
 * the main render target, a mask texture and a noise texture. configure must run first: it stores
 * the pipeline and shader ids that of and the render-type factory read, and it clears render types
 * built with earlier ids. Vertices are written through vertex, which puts the strength in the red
 * colour channel and a packed time phase in UV1. Before a pass, prepareSceneForPass copies the
 * main target into a scene texture registered under a fixed id. A reload hook, registered once,
 * discards both that copy and the cached render types.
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
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

public final class HeatDistortionRenderType {
	/**
	 * Both ids stay null until configure runs, and require turns a null into an
	 * IllegalStateException for every reader.
	 */
	private static String pipelineId;
	private static String shaderId;
	/**
	 * Limits the capture debug line to one per cycle; resetScene clears it, so the next configure
	 * logs again.
	 */
	private static boolean captureReported;
	/**
	 * The phase span that is mapped onto the full unsigned 32-bit range; larger phases clamp to
	 * the top.
	 */
	private static final double MODERN_TIME_RANGE = 16_384.0D;


	private HeatDistortionRenderType() {}

	public static void configure(String pipelineId, String shaderId) {
		if (pipelineId == null || shaderId == null || pipelineId.isBlank() || shaderId.isBlank()) {
			throw new IllegalArgumentException("Heat distortion requires pipeline and shader ids");
		}
		HeatDistortionRenderType.pipelineId = pipelineId;
		HeatDistortionRenderType.shaderId = shaderId;
		// Cached render types hold pipelines built from the old ids, so they are dropped here and
		// rebuilt lazily by of.
		RenderTypes.clear();
		registerReloads();
		resetScene();
	}

	private static String require(String id, String label) {
		if (id == null) {
			throw new IllegalStateException("Heat distortion " + label + " was not configured");
		}
		return id;
	}

	private static String modernShaderId() {
		String base = require(shaderId, "shader");
		// Inserts core/ after the namespace, so golem:heat becomes golem:core/heat; an id without
		// a colon is rejected.
		int separator = base.indexOf(':');
		if (separator < 0) throw new IllegalArgumentException("Heat distortion shader id is not namespaced: " + base);
		return base.substring(0, separator + 1) + "core/" + base.substring(separator + 1);
	}

	private static String legacyShaderId() {
		String base = require(shaderId, "shader");
		int separator = base.indexOf(':');
		return separator < 0 ? base : base.substring(separator + 1);
	}

	private static float wallClockSeconds() {
		// Wraps every 10,000,000 ms, so the result lies in [0, 10000) seconds and drops back to 0
		// at each wrap.
		return (System.currentTimeMillis() % 10_000_000L) / 1_000.0F;
	}

	// UV0 = texture UV, UV1 = encoded animation time, COLOR.r = strength.

	private static final VertexFormat HEAT_FORMAT = VertexFormat.builder()
			.add("Position", VertexFormatElement.POSITION)
			.add("UV0", VertexFormatElement.UV0)
			.add("Color", VertexFormatElement.COLOR)
			.add("UV1", VertexFormatElement.UV1)
			.build();

	// Packs the clamped, normalised time phase into the two UV1 components.
	private static int[] encodeModernTime(float timeOffset) {
		// Example: timeOffset 2 with the clock at 1000 s gives phase 1040, normalised 1040/16384 ≈
		// 0.0635, encoded as about 272.6 million. A timeOffset of 819.2 or more always clamps to
		// 1, and a negative phase clamps to 0.
		double phase = timeOffset * 20.0D + wallClockSeconds();
		double normalized = Math.max(0.0D, Math.min(1.0D, phase / MODERN_TIME_RANGE));
		long encoded = Math.round(normalized * 4_294_967_295.0D);
		return new int[]{(int) encoded, (int) (encoded >>> 16)};
	}

	/**
	 * Writes one vertex in HEAT_FORMAT order: position, UV0, colour with amount as red and alpha
	 * 1, then the packed time as UV1. Each quad takes four calls.
	 */
	public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z,
			float u, float v, float amount, float timeOffset) {
		int[] encodedTime = encodeModernTime(timeOffset);
		buffer.addVertex(pose, x, y, z)
				.setUv(u, v)
				.setColor(amount, 0.0F, 0.0F, 1.0F)
				.setUv1(encodedTime[0], encodedTime[1]);
	}

	/**
	 * Guards the reload hook, so repeated configure calls or scene-texture installs register it
	 * only once.
	 */
	private static boolean reloadRegistered;

	private static void resetScene() {
		captureReported = false;
		SceneTexture.reset();
	}

	public static RenderType of(Identifier mask, Identifier noise) {
		// Fails fast when configure has not run; configure sets the pipeline id together with this
		// one.
		require(shaderId, "shader");
		return RenderTypes.of(mask, noise);
	}

	static boolean isSceneSampling(RenderType renderType) {
		// Matches render types from this class's cache, or ones that SceneWarp reports as
		// scene-sampling.
		return RenderTypes.contains(renderType) || SceneWarp.isSceneSampling(renderType);
	}

	// Snapshot the main target so the warp reads stable pixels while it
	// writes the real target.
	static void prepareSceneForPass() {
		SceneTexture.capture();
		reportCapture();
	}

	static Identifier sceneTexture() {
		// Registers the scene texture and the reload hook before handing out the id, so the id
		// resolves when it is bound.
		installSceneTexture();
		return SceneTexture.ID;
	}

	private static final class RenderTypes {
		/**
		 * Keyed by the mask and noise ids joined with a newline, so each pair shares one render
		 * type until the next clear.
		 */
		private static final Map<String, RenderType> TYPES = new HashMap<>();

		private static void clear() {
			TYPES.clear();
		}

		private static boolean contains(RenderType renderType) {
			// Scans the values linearly; a type created before the last clear no longer matches.
			return TYPES.containsValue(renderType);
		}

		private static RenderType of(Identifier mask, Identifier noise) {
			String key = mask.toString() + "\n" + noise;
			return TYPES.computeIfAbsent(key, ignored -> create(mask, noise));
		}

		private static RenderType create(Identifier mask, Identifier noise) {
			// Declares three samplers: 0 is the scene copy, 1 the mask and 2 the noise, each bound
			// below under the same name.
			RenderPipeline pipeline = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET, RenderPipelines.GLOBALS_SNIPPET)
					.withLocation(Ids.parse(HeatDistortionRenderType.require(pipelineId, "pipeline")))
					.withVertexShader(Ids.parse(modernShaderId()))
					.withFragmentShader(Ids.parse(modernShaderId()))
					.withSampler("Sampler0")
					.withSampler("Sampler1")
					.withSampler("Sampler2")
					.withVertexFormat(HEAT_FORMAT, VertexFormat.Mode.QUADS)
					// Depth-tested but not depth-written.
					.withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
					.withCull(false)
					.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
					.build();
			// The scene texture id must be registered with the texture manager before the render
			// setup refers to it.
			HeatDistortionRenderType.installSceneTexture();
			return RenderType.create("golem_heat_distortion", RenderSetup.builder(pipeline)
					.withTexture("Sampler0", SceneTexture.ID, () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR))
					.withTexture("Sampler1", mask, () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR))
					.withTexture("Sampler2", noise, NoiseTextures::sampler)
					.createRenderSetup());
		}
	}

	private static void reportCapture() {
		if (captureReported) return;
		captureReported = true;
		GolemCore.LOG.debug("Heat distortion scene capture active");
	}

	private static void registerReloads() {
		if (reloadRegistered) return;
		reloadRegistered = true;
		// On resource reload the copy is freed and the render types are dropped; the types are
		// rebuilt by of, and the copy at the next capture or view request.
		ClientResourceReloads.register("golemcore", "heat_distortion", () -> {
			SceneTexture.reset();
			RenderTypes.clear();
		});
	}

	private static void installSceneTexture() {
		SceneTexture.ensureRegistered();
		registerReloads();
	}

	// Sampler0: a copy of the main render target, resized to match it, so the
	// warp reads stable pixels (no feedback onto itself).
	private static final class SceneTexture extends AbstractTexture {
		/**
		 * The fixed id under which the single instance is registered; every heat render type binds
		 * it as Sampler0.
		 */
		private static final Identifier ID = Ids.of("golemcore", "main_render_target");
		private static final SceneTexture INSTANCE = new SceneTexture();
		/**
		 * Shared by all heat render types; null until the main target has a positive size, and
		 * again after reset.
		 */
		private static RenderTarget copy;

		private static void ensureRegistered() {
			Minecraft.getInstance().getTextureManager().register(ID, INSTANCE);
		}

		private static void reset() {
			if (copy != null) copy.destroyBuffers();
			copy = null;
		}

		private static void ensureCopy(RenderTarget main) {
			if (main == null || main.width <= 0 || main.height <= 0) return;
			// Recreated whenever the main target size changes, for example after a resize from
			// 1920x1080 to 1280x720; the old buffers are destroyed first.
			if (copy == null || copy.width != main.width || copy.height != main.height) {
				if (copy != null) copy.destroyBuffers();
				copy = new TextureTarget("golem_heat_scene", main.width, main.height, false);
			}
		}

		private static void capture() {
			RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
			ensureCopy(main);
			if (copy == null) return;
			// Copies main.width by main.height from the origin, which ensureCopy has just made
			// equal to the copy's size.
			RenderSystem.getDevice().createCommandEncoder().copyTextureToTexture(
					main.getColorTexture(), copy.getColorTexture(),
					0, 0, 0, 0, 0, main.width, main.height);
		}

		@Override
		public GpuTextureView getTextureView() {
			// Also resizes on demand, so a bind before any capture gets a correctly sized but
			// uncaptured copy, or null when the main target has no size.
			RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
			ensureCopy(main);
			return copy == null ? null : copy.getColorTextureView();
		}

		@Override
		public GpuSampler getSampler() {
			// Linear filtering clamped to the edge, matching the Sampler0 binding in create.
			return RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
		}
	}
}
