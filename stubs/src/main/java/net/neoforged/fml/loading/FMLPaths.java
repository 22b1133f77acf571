// Stand-in for NeoForge: net.neoforged.fml.loading.FMLPaths, only what Golem Core uses.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Game paths under the game directory: the system property "fml.gameDir", or the working directory. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path gameDir = Path.of(System.getProperty("fml.gameDir", "")).toAbsolutePath().normalize();
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
