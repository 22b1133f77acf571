// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.storage.RegionStorageInfo, only what Golem Core uses.
package net.minecraft.world.level.chunk.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Which world, dimension and kind of data a region store holds. */
public record RegionStorageInfo(String level, ResourceKey<Level> dimension, String type) {
}
