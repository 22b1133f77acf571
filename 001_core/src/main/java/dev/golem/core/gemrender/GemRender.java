package dev.golem.core.gemrender;

import dev.engine_room.flywheel.api.backend.Backend;
import dev.engine_room.flywheel.api.backend.BackendManager;
import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import dev.golem.core.GolemCore;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Instancing;
import dev.golem.core.render.gem.GemBER;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Registers flywheel visuals for gem block entities, each backed by the type's {@link GemBER}, and
 * reports instancing counts.
 */
public final class GemRender {
	private GemRender() {}

	private static boolean installed;

	/** Draws block entities of {@code type} through a flywheel visual backed by {@code renderer}. */
	public static <T extends BlockEntity, S extends CompatRenderState> void register(BlockEntityType<T> type, Supplier<? extends GemBER<T, S>> renderer) {
		install();
		VisualizerRegistry.setVisualizer(type, new BlockEntityVisualizer<T>() {
			@Override
			public BlockEntityVisual<? super T> createVisual(VisualizationContext ctx, T be, float partialTick) {
				// Each visual gets a fresh renderer from the supplier.
				return new GemVisual<>(ctx, be, partialTick, renderer.get());
			}

			@Override
			public boolean skipVanillaRender(T be) {
				// The vanilla renderer is not skipped and still runs for these block entities.
				return false;
			}
		});
	}

	private static void install() {
		// Only the first registration logs the binding.
		if (installed) return;
		installed = true;
		GolemCore.LOG.info("Binding gem visuals to GemRender");
	}

	/** True when flywheel can visualize {@code level}. */
	public static boolean isVisualizing(LevelAccessor level) {
		return VisualizationManager.supportsVisualization(level);
	}

	/** True when a bound visual draws the block at {@code pos}. */
	public static boolean owns(BlockPos pos) {
		return GemVisual.owns(pos);
	}

	/** The current backend's path, or {@code "starting"} before a backend is set. */
	static String backendName() {
		var backend = BackendManager.currentBackend();
		// The backend can be null before flywheel picks one.
		return backend == null ? "starting" : Backend.REGISTRY.getIdOrThrow(backend).getPath();
	}

	/** Instancing counts for the in-world report. */
	public static Instancing.Report report() {
		int[] c = GemVisual.census();
		// The census entries must be in Report's parameter order, and census needs at least eight
		// entries.
		return new Instancing.Report(backendName(), c[0], c[1], c[2], c[3], -1, GemModels.modelCount(), c[4], c[5], c[6], c[7]);
	}
}
