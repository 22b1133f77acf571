package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.PrecipitationRendering;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Rain and snow: a custom renderer per dimension draws the precipitation, filling a {@link Frame}
 * with textured batches of quads each frame. One renderer per dimension.
 */
public final class Precipitation {

	private Precipitation() {
	}

	/**
	 * The weather renderer of one dimension.
	 */
	@FunctionalInterface
	public interface Renderer {
		/** Draw this frame's weather into {@code frame}. */
		void render(Frame frame);
	}

	private static final Map<ResourceKey<Level>, Renderer> RENDERERS = new ConcurrentHashMap<>();

	/** Registers the weather renderer of {@code dimension}; a second registration throws. */
	public static void register(ResourceKey<Level> dimension, Renderer renderer) {
		// putIfAbsent is atomic, so of two racing registrations exactly one wins and the other
		// throws, leaving the first renderer in place.
		Renderer existing = RENDERERS.putIfAbsent(dimension, renderer);
		if (existing != null) {
			throw new IllegalStateException("The weather of " + Ids.keyId(dimension) + " is already drawn by "
					+ existing.getClass().getName() + "; one mod draws a dimension's rain and snow");
		}
		// the rendering side is only installed on the client
		if (Platform.isClient()) {
			// Installed only after the dimension has been claimed, and never on a dedicated
			// server.
			PrecipitationRendering.install(dimension);
		}
	}

	/** Whether a weather renderer answers {@code level}. */
	public static boolean has(Level level) {
		// Server-side levels never answer, even for a registered dimension.
		return level != null && level.isClientSide() && !RENDERERS.isEmpty()
				&& RENDERERS.containsKey(level.dimension());
	}

	/**
	 * One batch of a frame: the texture and the vertex data drawn with it.
	 */
	public record Batch(String texture, float[] vertices) {
	}

	/**
	 * The frame a renderer fills: the level, the partial tick, the camera and the batches added.
	 */
	public static final class Frame {
		private final ClientLevel level;
		private final float partialTick;
		private final Vec3 camera;
		private final List<Batch> batches = new ArrayList<>();

		Frame(ClientLevel level, float partialTick, Vec3 camera) {
			this.level = level;
			this.partialTick = partialTick;
			this.camera = camera;
		}

		/** The level being drawn. */
		public ClientLevel level() {
			return level;
		}

		/** The partial tick of the frame. */
		public float partialTick() {
			return partialTick;
		}

		/** The camera position the frame is drawn against. */
		public Vec3 camera() {
			return camera;
		}

		/** The weather radius option's value. */
		public int radius() {
			return Minecraft.getInstance().options.weatherRadius().get();
		}

		/**
		 * Adds one batch of quads. A batch of fewer than 40 floats is ignored.
		 *
		 * @param texture the texture the batch is drawn with
		 * @param vertices the batch's vertex data
		 */
		public void quads(String texture, float... vertices) {
			// Arrays shorter than 40 floats are dropped silently rather than rejected.
			if (vertices.length >= 40) {
				// The caller's array is stored as passed, not copied.
				batches.add(new Batch(texture, vertices));
			}
		}

		public List<Batch> batches() {
			// The live list is returned, so callers see and can change the frame's batches.
			return batches;
		}
	}

	/**
	 * Builds one frame for {@code level}, or null when no renderer answers its dimension.
	 */
	public static Frame collect(ClientLevel level, float partialTick, Vec3 camera) {
		// A null level yields null, the same as an unregistered dimension.
		Renderer renderer = level == null ? null : RENDERERS.get(level.dimension());
		if (renderer == null) {
			return null;
		}
		Frame frame = new Frame(level, partialTick, camera);
		// The renderer fills the frame synchronously on the calling thread before it is returned.
		renderer.render(frame);
		return frame;
	}

	/** The quads counted through {@link #countDrawn}. */
	private static long quadsDrawn;

	/** Adds {@code quads} to the drawn count. */
	public static void countDrawn(int quads) {
		// A plain long sum, with no reset in this class.
		quadsDrawn += quads;
	}

	/** The total of quads counted so far. */
	public static long quadsDrawn() {
		return quadsDrawn;
	}
}
