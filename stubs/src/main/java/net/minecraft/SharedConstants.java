// Stand-in for Minecraft 26.1: net.minecraft.SharedConstants, only what Golem Core uses.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public final class SharedConstants {
    private static final WorldVersion CURRENT = () -> new DataVersion(4671, "main");

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
