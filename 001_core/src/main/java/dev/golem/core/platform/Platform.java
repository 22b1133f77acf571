package dev.golem.core.platform;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.player.Player;

/**
 * Loader and distribution facts, answered through the Fabric loader API.
 */
public final class Platform {
    private Platform() {
    }

    /** True when running on the physical client. */
    public static boolean isClient() {
        // This is the physical side: a client running its integrated server still reports CLIENT
        // here.
        return EnvType.CLIENT == FabricLoader.getInstance().getEnvironmentType();
    }

    /** Loader name for diagnostics. */
    public static String name() {
        return "Fabric";
    }

    /** True when a mod with this id is present. */
    public static boolean isModLoaded(final String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    /** True when {@code player} is a Fabric API {@link FakePlayer}. */
    public static boolean isFakePlayer(final Player player) {
        // Only Fabric API fake players count. Any player class that does not extend FakePlayer
        // returns false.
        return player instanceof FakePlayer;
    }

    /** Whether the loader reports a development environment. */
    public static boolean isDevelopment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    /** Always true on this loader. */
    public static boolean hasItemDefinitions() {
        // Callers can rely on item definitions without checking the loader.
        return true;
    }

    /**
     * {@code "development"} in a development environment, {@code "production"} otherwise.
     */
    public static String environmentName() {
        return isDevelopment() ? "development" : "production";
    }
}
