package dev.golem.core.gemrender;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Which of the bundled gem shader patches apply.
 */
public final class GemShaders {
    public enum Patch {
        NONE,
        MIRRORED,
        UNKNOWN
    }

    private GemShaders() {
    }

    /**
     * No shader patch is currently applied.
     */
    public static Patch entityCutout(ResourceManager resources) {
        // Returns NONE for whatever resource manager is passed; the resources argument is not
        // read.
        return Patch.NONE;
    }
}
