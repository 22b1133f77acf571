package dev.golem.core.platform;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.util.FakePlayer;

/**
 * Loader and distribution facts, answered through NeoForge's mod loader (FML).
 */
public final class Platform {
    private Platform() {
    }

    /** True when running on the physical client. */
    public static boolean isClient() {
        // This is the physical side: a client running its integrated server still reports CLIENT
        // here.
        return FMLEnvironment.getDist().isClient();
    }

    /** Loader name for diagnostics. */
    public static String name() {
        return "NeoForge";
    }

    /** True when a mod with this id is present. */
    public static boolean isModLoaded(final String modId) {
        return ModList.get().isLoaded(modId);
    }

    /** Version of a loaded mod, or null when it is absent. */
    public static String modVersion(final String modId) {
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString()).orElse(null);
    }

    /** Mod id to version of every loaded mod, sorted by id. */
    public static Map<String, String> loadedMods() {
        Map<String, String> mods = new TreeMap<>();
        ModList.get().getMods().forEach(info -> mods.put(info.getModId(), info.getVersion().toString()));
        return mods;
    }

    /** True when {@code player} is a NeoForge {@link FakePlayer}. */
    public static boolean isFakePlayer(final Player player) {
        // Only NeoForge fake players count. Any player class that does not extend FakePlayer
        // returns false.
        return player instanceof FakePlayer;
    }

    /** Whether the loader reports a development environment. */
    public static boolean isDevelopment() {
        return !FMLEnvironment.isProduction();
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
