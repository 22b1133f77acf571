package dev.golem.core.world;

/**
 * Only loading this class has any effect, and init is there to trigger that load.
 */
public final class LootCounts {
    private LootCounts() {}

    /** Does nothing; calling it loads this class. */
    public static void init() {}
}
