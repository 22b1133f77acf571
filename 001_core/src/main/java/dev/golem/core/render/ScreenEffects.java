package dev.golem.core.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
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
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.harness.HarnessQueryRegistry;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

/**
 * Client-wide fullscreen post-processing, composited after the hand into the main buffer, plus the
 * shared helpers (offscreen layers, fullscreen draws and pipelines) the individual effects use.
 */
public final class ScreenEffects {

	private static boolean initialized;

	private ScreenEffects() {
	}

	/**
	 * Registers the query command and a resource-reload entry for the screen effects.
	 */
	public static void init() {
		// Registering twice would add a second query handler and a second reload entry, so later
		// calls return early.
		if (initialized) {
			return;
		}
		initialized = true;
		HarnessQueryRegistry.register("golem_screen_effects", (mc, params) -> query());
		ClientResourceReloads.register("golemcore", "screen_effects", () -> {});
	}

	/**
	 * Composites the effects over the main buffer after the hand was drawn: bloom first, then the
	 * screen distortion.
	 */
	public static void afterHand() {
		Bloom.apply();
		ScreenDistortion.apply();
	}

	// Effects whose first composite was already logged, keyed by effect name. Once per effect is
	// enough to tell a blank screen's cause from a healthy one.
	private static final Set<String> REPORTED = new HashSet<>();

	// Per effect: composite count and the last layer width and height, reported by the query.
	private static final Map<String, long[]> COMPOSITES = new TreeMap<>();

	/**
	 * Logs once per effect that the layer reached the composite, and counts each composite for the
	 * query.
	 */
	static void report(String effect, RenderTarget layer) {
		// Slots are the composite count, then the last width, then the last height.
		long[] state = COMPOSITES.computeIfAbsent(effect, key -> new long[3]);
		state[0] += 1;
		state[1] = layer.width;
		state[2] = layer.height;
		// Set.add is false for an effect already seen, so only each effect's first composite is
		// logged.
		if (REPORTED.add(effect)) {
			GolemCore.LOG.debug("Screen effect composited after the hand: {} ({}x{})", effect, layer.width, layer.height);
		}
	}

	private static JsonObject query() {
		JsonObject json = new JsonObject();
		json.addProperty("ok", true);
		// One entry per composited effect, with its composite count and last layer size.
		for (Map.Entry<String, long[]> entry : COMPOSITES.entrySet()) {
			JsonObject effect = new JsonObject();
			effect.addProperty("composites", entry.getValue()[0]);
			effect.addProperty("width", entry.getValue()[1]);
			effect.addProperty("height", entry.getValue()[2]);
			json.add(entry.getKey(), effect);
		}
		int[] chain = Bloom.chain();
		JsonArray levels = new JsonArray();
		for (int i = 0; i < chain.length; i++) {
			levels.add(chain[i]);
		}
		json.add("bloom_chain", levels);
		return json;
	}

	/** Wall-clock seconds, wrapped so the value stays small enough for float precision. */
	static float wallClockSeconds() {
		// The milliseconds wrap every 10,000 s, so the result stays below 10,000. Near that size a
		// float still resolves about 0.001 s. The value jumps back to 0 at each wrap.
		return (System.currentTimeMillis() % 10_000_000L) / 1000.0f;
	}

	/**
	 * One offscreen layer whose depth is the main buffer's own depth attachment. The color target is
	 * created and cleared on first draw and again whenever the window resolution changes, so it always
	 * matches the buffer it is applied onto.
	 */
	static final class Layer {
		private final String label;
		private boolean used;
		private SharedDepthTarget target;

		Layer(String label) {
			this.label = label;
		}

		/**
		 * Whether anything was drawn since the last check; resets the flag.
		 */
		boolean consumeUsed() {
			// A null target means nothing was ever allocated, so there is nothing to composite
			// even if the flag is set.
			boolean wasUsed = used && target != null;
			used = false;
			return wasUsed;
		}

		/** The layer, or null until the first draw. */
		RenderTarget target() {
			return target;
		}

		/** Returns the layer's color target to draw into, marked as used. */
		RenderTarget drawTarget() {
			used = true;
			return ensure();
		}

		private RenderTarget ensure() {
			RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
			// The layer is rebuilt when the main buffer's size changes, and the old buffers are
			// released first.
			if (target == null || target.width != main.width || target.height != main.height) {
				if (target != null) {
					target.destroyBuffers();
				}
				target = new SharedDepthTarget(label, main.width, main.height);
				// A fresh target is cleared, so the first composite shows only what was drawn into
				// it.
				clear();
			}
			return target;
		}

		/** Clears the color target, if one exists. */
		void clear() {
			if (target != null) {
				RenderSystem.getDevice().createCommandEncoder().clearColorTexture(target.getColorTexture(), 0);
			}
		}
	}

	/**
	 * A target whose depth view is the main buffer's own depth, so draws into it test against the
	 * main frame's depth.
	 */
	private static final class SharedDepthTarget extends TextureTarget {
		SharedDepthTarget(String label, int width, int height) {
			// Depth is enabled so the target counts as having depth. The view it hands out is
			// always the main buffer's, from the override below.
			super(label, width, height, true);
		}

		@Override
		public GpuTextureView getDepthTextureView() {
			// The depth view is looked up on every call, so it follows the main buffer when that
			// is recreated.
			return Minecraft.getInstance().getMainRenderTarget().getDepthTextureView();
		}
	}

	/** A plain color target without depth, at least 1x1, cleared to transparent black. */
	static TextureTarget newTarget(String label, int width, int height) {
		// A computed size can reach 0, for example a reduced level of a tiny window, so each side
		// is clamped to at least 1.
		TextureTarget target = new TextureTarget(label, Math.max(1, width), Math.max(1, height), false);
		RenderSystem.getDevice().createCommandEncoder().clearColorTexture(target.getColorTexture(), 0);
		return target;
	}

	/**
	 * Draws one fullscreen triangle through {@code pipeline} into {@code output}, with {@code samplers}
	 * binding the pipeline's textures. The time is passed in the vertices' z coordinate.
	 */
	static void fullscreen(String label, RenderPipeline pipeline, GpuTextureView output, float time,
			Consumer<RenderPass> samplers) {
		BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION);
		// These three vertices cover the clip square from -1 to 1 with one triangle. The edge from
		// (3, -1) to (-1, 3) passes through the corner (1, 1).
		builder.addVertex(-1.0f, -1.0f, time);
		builder.addVertex(3.0f, -1.0f, time);
		builder.addVertex(-1.0f, 3.0f, time);
		try (MeshData mesh = builder.buildOrThrow()) {
			GpuBuffer vertices = DefaultVertexFormat.POSITION.uploadImmediateVertexBuffer(mesh.vertexBuffer());
			try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> label,
					output, OptionalInt.empty(), null, OptionalDouble.empty())) {
				pass.setPipeline(pipeline);
				samplers.accept(pass);
				pass.setVertexBuffer(0, vertices);
				pass.draw(0, 3);
			}
		}
	}

	/**
	 * A fullscreen pipeline: the shared pass-through vertex stage and a {@code core/<fragment>} fragment
	 * with {@code samplers} sampler fields, optionally blended.
	 */
	static RenderPipeline fullscreenPipeline(String fragment, int samplers, Optional<BlendFunction> blend) {
		RenderPipeline.Builder builder = RenderPipeline.builder()
			.withLocation(Ids.of("golemcore", "pipeline/" + fragment + (blend.isPresent() ? "_add" : "")))
			.withVertexShader(Ids.of("golemcore", "core/screen_fullscreen"))
			.withFragmentShader(Ids.of("golemcore", "core/" + fragment));
		for (int i = 0; i < samplers; i++) {
			// The names Sampler0 up to Sampler(n-1) must match the fragment shader's sampler
			// fields.
			builder.withSampler("Sampler" + i);
		}
		return builder.withVertexFormat(DefaultVertexFormat.POSITION, VertexFormat.Mode.TRIANGLES)
			.withDepthStencilState(Optional.empty())
			.withColorTargetState(new ColorTargetState(blend, 7))
			.withCull(false)
			.build();
	}

	static GpuSampler linearClamp() {
		return RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
	}
}
