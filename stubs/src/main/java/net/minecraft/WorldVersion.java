// Stand-in for Minecraft 26.1: net.minecraft.WorldVersion, only what Golem Core uses.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public interface WorldVersion {
    DataVersion dataVersion();
}
