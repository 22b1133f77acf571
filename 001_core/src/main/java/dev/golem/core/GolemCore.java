package dev.golem.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Static anchor for Golem Core: identity, logging, and the resolved loader. */
public final class GolemCore {

    /** The mod id; the namespace Golem Core's ids live under. */
    public static final String MOD_ID = "golemcore";

    /** Shared log sink for Golem Core itself. */
    public static final Logger LOG = LoggerFactory.getLogger("Golem Core");

    /** Minecraft version this core is built against. */
    public static final String MC_VERSION = "26.1";

    private GolemCore() {}

    /** The loader this core is running on. */
    public static Loader loader() {
        // This build always reports Fabric, so isForgeLike() is false for every caller.
        return Loader.FABRIC;
    }

    public enum Loader {
        FABRIC, NEOFORGE, FORGE;

        /** True for NeoForge and Forge. */
        public boolean isForgeLike() {
            return this == NEOFORGE || this == FORGE;
        }
    }
}
