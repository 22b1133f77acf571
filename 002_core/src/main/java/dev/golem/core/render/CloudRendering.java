package dev.golem.core.render;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.Clouds;
import dev.golem.core.client.FrameTime;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.ARGB;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;

import org.joml.Matrix4fc;

/**
 * Draws layered clouds through a custom cloud renderer: one vanilla {@link CloudRenderer} per layer, each with its own
 * colour, height and horizontal shift. Falls back to vanilla clouds in levels without cloud layers.
 */
public final class CloudRendering {
	private CloudRendering() {
	}

	private static boolean hooked;

	private static final Set<ResourceKey<Level>> INSTALLED = new HashSet<>();
	/**
	 * Written by the reload callback and read on render; volatile makes the flag visible across
	 * threads.
	 */
	private static volatile boolean reloadPending;
	private static long layersDrawn;

	/**
	 * Registers the custom cloud renderer and the resource reload hook, once.
	 */
	public static synchronized void install(ResourceKey<Level> dimension) {
		// Records every dimension, but only the first call registers the renderer and reload hook;
		// later dimensions are only recorded.
		if (!INSTALLED.add(dimension)) return;
		if (hooked) return;
		hooked = true;

		ClientResourceReloads.register("golemcore", "clouds", CloudRendering::reload);
		NeoForgeEntrypoint.modBus().addListener((RegisterCustomEnvironmentEffectRendererEvent event) ->
				event.registerCloudRenderer(Ids.of("golemcore", "clouds"), new CustomCloudsRenderer() {
					@Override
					public boolean renderClouds(LevelRenderState levelRenderState, Vec3 cameraPos, CloudStatus cloudStatus, int cloudColor, float cloudHeight, int cloudRange, Matrix4fc levelProjection) {
						// The supplied colour and height are ignored; each layer brings its own.
						return CloudRendering.render(cloudStatus, cloudRange, cameraPos);
					}
				}));
	}

	/** Whether the given object is one of this class's per-layer renderers. */
	public static boolean isLayerRenderer(Object registration) {
		return registration instanceof LayerRenderer;
	}

	/** How many cloud layers have been drawn in total. */
	public static long layersDrawn() {
		return layersDrawn;
	}

	private static void reload() {
		// Defer reloading the renderers to the next render call.
		reloadPending = true;
	}

	/** A {@link CloudRenderer} per layer. */
	private static final List<LayerRenderer> RENDERERS = new ArrayList<>();

	/**
	 * Draws every cloud layer of the current level; {@code false} when the level has none, so vanilla clouds draw instead.
	 */
	public static boolean render(CloudStatus status, int range, Vec3 cameraPos) {
		ClientLevel level = Minecraft.getInstance().level;
		// Returning false lets vanilla draw its clouds in this level.
		if (!Clouds.has(level)) return false;
		List<Clouds.Layer> layers = Clouds.layers(level, FrameTime.partialTick());

		if (reloadPending) {
			reloadPending = false;
			// Reloads existing renderers; ones created below load as they are made.
			for (LayerRenderer renderer : RENDERERS) renderer.load();
		}
		// Create renderers until there is one per layer.
		while (RENDERERS.size() < layers.size()) {
			LayerRenderer renderer = new LayerRenderer();
			renderer.load();
			RENDERERS.add(renderer);
		}

		for (int i = 0; i < layers.size(); i++) {
			Clouds.Layer layer = layers.get(i);
			LayerRenderer renderer = RENDERERS.get(i);

			int color = ARGB.colorFromFloat(layer.alpha(), layer.red(), layer.green(), layer.blue());
			// Shifting the camera moves this layer the opposite way on screen.
			Vec3 layerCamera = new Vec3(cameraPos.x + layer.shiftX(), cameraPos.y, cameraPos.z + layer.shiftZ());
			// Tick and partial tick are fixed at 0, so the layer does not drift with game time;
			// any motion comes from the layer's shifts.
			renderer.render(color, status, layer.height() + 0.33F, range, layerCamera, 0L, 0.0F);
			renderer.endFrame();
			layersDrawn += 1L;
		}
		return true;
	}

	// region The layer renderer
	/**
	 * A vanilla cloud renderer that loads its resources on demand.
	 */
	private static final class LayerRenderer extends CloudRenderer {
		void load() {
			ResourceManager resources = Minecraft.getInstance().getResourceManager();
			ProfilerFiller quiet = InactiveProfiler.INSTANCE;
			// Prepares and applies on the calling thread, with a profiler that records nothing.
			apply(prepare(resources, quiet), resources, quiet);
		}
	}
	// endregion
}
