package dev.golem.core.world;

/** Reborn Energy integration; not present on this loader. */
public final class RebornEnergy {
    private RebornEnergy() {}

    public static boolean present() {
        // Always false here, so callers never take the integration path.
        return false;
    }
}
