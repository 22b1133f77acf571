package dev.golem.core.gemrender;

import dev.engine_room.flywheel.api.backend.Backend;
import dev.engine_room.flywheel.api.backend.BackendManager;
import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import dev.engine_room.flywheel.backend.engine.uniform.FogUniforms;
import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;
import dev.golem.core.GolemCore;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Instancing;
import dev.golem.core.render.gem.GemBER;

import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.blockentity.BlockEntityRenderHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Registers gem block entity renderers as Flywheel visuals and reports on them.
 */
public final class GemRender {
    /**
     * Set on the first register call; later calls skip setup.
     */
    private static boolean installed;

    /** Whether the installed gemrender version needs Core's workarounds. */
    static final boolean UNFIXED = GemRenderVersion.isPatched(Platform.modVersion("gemrender"));

    private GemRender() {
    }

    /**
     * Visualizes block entities of {@code type} with gem visuals built from {@code renderer}.
     */
    public static <T extends BlockEntity, S extends CompatRenderState> void register(
            BlockEntityType<T> type, Supplier<? extends GemBER<T, S>> renderer
    ) {
        install();

        // With Sodium on an affected version, Sodium skips the vanilla render of block entities Flywheel visualizes.
        if (UNFIXED && Platform.isModLoaded("sodium")) SodiumBlockEntities.add(type);

        // Flywheel is never asked to skip the vanilla render. On affected versions with Sodium,
        // the Sodium predicate decides instead.
        VisualizerRegistry.setVisualizer(type, new BlockEntityVisualizer<T>() {
            @Override
            public BlockEntityVisual<? super T> createVisual(VisualizationContext context, T blockEntity, float partialTick) {
                return new GemVisual<>(context, blockEntity, partialTick, renderer.get());
            }

            @Override
            public boolean skipVanillaRender(T blockEntity) {
                return false;
            }
        });
    }

    private static void install() {
        if (installed) return;
        installed = true;

        GolemCore.LOG.info("Binding gem visuals to GemRender{}", UNFIXED ? " (with Core's 0.1.14 workarounds)" : "");
        // Fixed versions need no fog listener.
        if (!UNFIXED) return;

        // Refresh Flywheel's fog uniforms once the vanilla fog has been set up.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (ViewportEvent.RenderFog event) -> FogUniforms.update());
    }

    /**
     * Kept in its own class so Sodium types are loaded only when add runs, which happens only when
     * Sodium is loaded.
     */
    private static final class SodiumBlockEntities {
        static <T extends BlockEntity> void add(BlockEntityType<T> type) {
            // Sodium renders the block entity only when tryAddBlockEntity returns false.
            BlockEntityRenderHandler.instance().addRenderPredicate(
                    type,
                    (level, pos, blockEntity) -> !VisualizationHelper.tryAddBlockEntity(blockEntity)
            );
        }
    }

    /** Whether Flywheel visualization is supported in {@code level}. */
    public static boolean isVisualizing(LevelAccessor level) {
        return VisualizationManager.supportsVisualization(level);
    }

    /** Whether a gem visual is drawing the block at {@code pos}. */
    public static boolean owns(BlockPos pos) {
        return GemVisual.owns(pos);
    }

    /** The path of the running Flywheel backend's id, or {@code "starting"} before one is chosen. */
    static String backendName() {
        Backend backend = BackendManager.currentBackend();
        // getIdOrThrow throws if the running backend has no registry id.
        return backend == null ? "starting" : Backend.REGISTRY.getIdOrThrow(backend).getPath();
    }

    /** A snapshot of the gem visuals and models currently in use. */
    public static Instancing.Report report() {
        // The census is read by position, so its order must match the Report constructor's
        // arguments. -1 is passed for the slot between census[3] and the model count.
        int[] census = GemVisual.census();
        return new Instancing.Report(
                backendName(),
                census[0],
                census[1],
                census[2],
                census[3],
                -1,
                GemModels.modelCount(),
                census[4],
                census[5],
                census[6],
                census[7]
        );
    }
}
