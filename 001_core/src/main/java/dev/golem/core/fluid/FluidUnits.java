package dev.golem.core.fluid;

/**
 * Conversions between Fabric's droplets (81 per millibucket) and the millibuckets
 * {@link FluidView} measures.
 */
public final class FluidUnits {
    private FluidUnits() {
    }

    public static final long DROPLETS_PER_BUCKET = 81000L;
    public static final long MB_PER_BUCKET = 1000L;
    /**
     * Integer division: 81000 / 1000 = 81.
     */
    public static final long DROPLETS_PER_MB = DROPLETS_PER_BUCKET / MB_PER_BUCKET;

    public static long toDroplets(long mb) {
        if (mb <= 0L) {
            return 0L;
        }
        // Saturates instead of overflowing. Any mb above Long.MAX_VALUE / 81 maps to
        // Long.MAX_VALUE.
        return mb > Long.MAX_VALUE / DROPLETS_PER_MB ? Long.MAX_VALUE : mb * DROPLETS_PER_MB;
    }

    /** Droplets back to mb, floored. */
    public static long toMbFloor(long droplets) {
        // Example: 161 droplets floor to 1 mb. Zero and negatives give 0.
        return droplets <= 0L ? 0L : droplets / DROPLETS_PER_MB;
    }

    /**
     * Clamp to {@code 0..Integer.MAX_VALUE}.
     */
    public static int saturate(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < 0L ? 0 : (int) value;
    }
}
