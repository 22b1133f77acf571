package dev.golem.core.platform;

import dev.golem.core.GolemCore;
import dev.golem.core.data.DataFiles;
import dev.golem.core.gui.GuiScenes;
import dev.golem.core.registry.RegistryDump;
import dev.golem.core.world.Physics;
import dev.golem.core.world.RecipeTables;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ModInitializer;

/**
 * Wires the core to the Fabric loader.
 *
 * <p>Runs the core's common setup, the GUI bootstrap on the physical
 * client only, and then the mod entries.</p>
 */
public class FabricEntrypoint implements ModInitializer {
    /**
     * Makes initialize() run once, whether the loader or ModEntries.ensureDeclared reaches it
     * first.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();

    @Override
    public void onInitialize() {
        initialize();
    }

    static void initialize() {
        // Only the first caller gets past here. A second caller returns at once, even while the
        // first call is still running.
        if (!INITIALIZED.compareAndSet(false, true)) {
            return; // already run, e.g. through ModEntries.ensureDeclared
        }
        GolemCore.LOG.info("Golem Core loaded on {} for MC {}", GolemCore.loader(), GolemCore.MC_VERSION);
        RegistryDump.install();
        Physics.init();
        RecipeTables.init();
        DataFiles.init();
        if (Platform.isClient()) {
            GuiScenes.bootstrap();
        }
        // Mod entries run last, after the core systems and the client-only GUI bootstrap are in
        // place.
        ModEntries.runFabric();
    }
}
