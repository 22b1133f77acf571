package dev.golem.core.data;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** The start the data tests share: the mod bus with Golem Core constructed on it once, and servers over packs. */
final class Game {
    private static IEventBus bus;

    private Game() {
    }

    /** The mod bus; Golem Core is constructed once per JVM, so a start made by another test is reused. */
    static synchronized IEventBus bus() {
        if (bus == null) {
            try {
                bus = NeoForgeEntrypoint.modBus();
            } catch (IllegalStateException notStarted) {
                bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                new NeoForgeEntrypoint(bus);
            }
        }
        return bus;
    }

    /** A started server reading its data from the given pack folders, bottom pack first. */
    static MinecraftServer startServer(Path... packs) {
        bus();
        MinecraftServer server = new MinecraftServer(packs[0], new MultiPackResourceManager(PackType.SERVER_DATA, List.of(packs)),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("datatest", FeatureFlagSet.of()));
        server.start();
        return server;
    }
}
