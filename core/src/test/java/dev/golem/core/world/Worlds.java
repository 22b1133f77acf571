/*
 * Builds the setup the world tests share. start makes sure Golem Core's NeoForgeEntrypoint exists
 * on a mod bus, and server starts a new server with an overworld on every call. level adds further
 * dimensions under the worldtest namespace. server() always runs start first, so tests may call it
 * in any order.
 */
package dev.golem.core.world;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.event.IModBusEvent;

/** The start the world tests share: Golem Core on a mod bus, and started servers with an overworld. */
final class Worlds {
    private Worlds() {
    }

    /**
     * modBus throws IllegalStateException until an entrypoint exists. That case builds one on a
     * new bus marked for IModBusEvent, and later calls find it and do nothing; the method is
     * synchronized so two callers cannot both build one.
     */
    static synchronized void start() {
        try {
            NeoForgeEntrypoint.modBus();
        } catch (IllegalStateException notYet) {
            new NeoForgeEntrypoint(BusBuilder.builder().markerType(IModBusEvent.class).build());
        }
    }

    static MinecraftServer server() {
        start();
        // Each call builds a new server with no data packs and the built-in registries, so
        // recipes, levels and rules start over. Static registrations made through Golem Core are
        // not reset here.
        MinecraftServer server = new MinecraftServer(Path.of("run"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("worldtest", FeatureFlagSet.of()));
        server.addLevel(new ServerLevel(server, Level.OVERWORLD));
        server.start();
        return server;
    }

    /** A fresh level of its own dimension, so global registrations keyed by level do not meet. */
    static ServerLevel level(MinecraftServer server, String name) {
        ServerLevel level = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("worldtest", name)));
        server.addLevel(level);
        return level;
    }

    static CommandSourceStack source(MinecraftServer server, PermissionLevel permission) {
        // The source runs in the overworld with no entity and the given permission, which decides
        // whether commands such as gamerule are allowed.
        return new CommandSourceStack("tester", permission, null, server.overworld(), server);
    }
}
