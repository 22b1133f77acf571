package dev.golem.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants and platform detection for all loaders. */
public final class GolemCore {
    public static final String MOD_ID = "golemcore";

    /**
     * The logger name is a display label, distinct from MOD_ID.
     */
    public static final Logger LOG = LoggerFactory.getLogger("Golem Core");

    /** Minecraft version Golem targets. */
    public static final String MC_VERSION = "26.1";

    private GolemCore() {}

    /** Which loader the current process runs on. */
    public enum Loader {
        FABRIC,
        NEOFORGE,
        FORGE;

        /** True when either NeoForge or Forge is the loader. */
        public boolean isForgeLike() {
            return this == NEOFORGE || this == FORGE;
        }
    }

    /** The active loader; this build always reports NeoForge. */
    public static Loader loader() {
        // Callers that branch on isForgeLike() always take the Forge-like path in this build.
        return Loader.NEOFORGE;
    }
}
