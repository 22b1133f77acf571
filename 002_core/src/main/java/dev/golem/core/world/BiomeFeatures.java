package dev.golem.core.world;

/** Biome feature and spawn installation; currently installs nothing. */
public final class BiomeFeatures {
    private BiomeFeatures() {}

    private static int installedFeatures;
    private static int installedSpawns;

    /**
     * Synchronized and empty, so any number of calls has no effect.
     */
    public static synchronized void install() {}
}
