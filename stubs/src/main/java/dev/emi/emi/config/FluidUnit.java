// Stand-in for EMI: dev.emi.emi.config.FluidUnit, only what Golem Core uses.
package dev.emi.emi.config;

public final class FluidUnit {
    /** A bucket in EMI's fluid amounts; NeoForge counts millibuckets. */
    public static final long BUCKET = 1000L;

    private FluidUnit() {
    }
}
