package dev.golem.core.world;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;

/** A stand-in server level for the world tests. */
final class WorldTestLevels {
    private WorldTestLevels() {}

    static ServerLevel level() {
        MinecraftServer server = new MinecraftServer(Path.of("target", "world-test"),
                new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("world-test", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        return level;
    }
}
