package dev.golem.core.platform;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * Where config files live on this loader.
 *
 * <p>Fabric has a single {@code config/} directory for both client and
 * server settings.</p>
 */
public final class ConfigFiles {
    private ConfigFiles() {
    }

    /**
     * Path of the server config {@code name} (with extension) for
     * {@code server}'s instance: the {@code config/} directory under the
     * server directory.
     */
    public static Path serverConfig(MinecraftServer server, String name) {
        // Unlike configDir(), this resolves against the given server's own directory, so each
        // server instance reads its own config/ folder.
        return server.getServerDirectory().resolve("config").resolve(name);
    }

    /** The loader's config directory. */
    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
