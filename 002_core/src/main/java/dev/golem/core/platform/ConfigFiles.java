package dev.golem.core.platform;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

/** Conventional Golem config paths. Consumers provide format, defaults, and validation. */
public final class ConfigFiles {
    private ConfigFiles() {
    }

    /**
     * Resolves under the server directory, e.g. name "x.json" gives config/x.json there.
     */
    public static Path serverConfig(MinecraftServer server, String name) {
        return server.getServerDirectory().resolve("config").resolve(name);
    }

    public static Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
