// Stand-in for Minecraft 26.1: net.minecraft.server.level.WorldGenRegion, only what Golem Core uses.
package net.minecraft.server.level;

import net.minecraft.world.level.WorldGenLevel;

public abstract class WorldGenRegion implements WorldGenLevel {
}
