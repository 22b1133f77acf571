package dev.golem.core.platform;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.data.DataFiles;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryDump;
import dev.golem.core.world.Physics;
import dev.golem.core.world.RecipeTables;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The Forge mod entry point for Golem Core. It runs each subsystem's {@code init()} and wires
 * deferred registration into Forge's {@link RegisterEvent} flow through the mod bus.
 */
@Mod("golemcore")
public final class ForgeEntrypoint {
    /**
     * Null until the constructor runs; modBus() throws rather than return it before then.
     */
    private static IEventBus modBus;

    public ForgeEntrypoint() {
        // Expose the mod bus before anything else needs it.
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        GolemCore.LOG.info("Golem Core loaded on {} for MC {}", GolemCore.loader(), "1.20.1");

        RegistryDump.install();
        Physics.init();
        RecipeTables.init();
        DataFiles.init();
        // Client-only setup runs after the common init calls, so it can rely on what they set up.
        if (Platform.isClient()) {
            DataFiles.initClient();
            RecipeTables.initClient();
        }
        // Deferred registration: flushed into Forge's RegisterEvent for each registry.
        modBus.addListener(ForgeEntrypoint::fillRegistry);

        // During common setup, flush pending network registrations and run the registered mod entries.
        modBus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(() -> {
            // Runs through enqueueWork on the main thread. Network registrations are flushed
            // before any mod entry runs.
            GolemNetwork.flushCommonRegistrations();
            ModEntries.runRegistered();
        }));
    }

    /** Flushes one registry's deferred entries into the event. */
    private static void fillRegistry(RegisterEvent event) {
        // Called once per registry; only entries for event.getRegistryKey() are flushed, with keys
        // converted through Ids.keyId.
        DeferredRegister.flushRegistry(event.getRegistryKey(),
                (reg, key, value) -> event.register(reg, Ids.keyId(key), value));
    }

    /** The mod bus; throws if the entry point has not been constructed yet. */
    public static IEventBus modBus() {
        // Any caller reached before construction fails here instead of getting null.
        if (modBus == null) {
            throw new IllegalStateException("Golem Core's mod bus is not available yet");
        }
        return modBus;
    }
}
