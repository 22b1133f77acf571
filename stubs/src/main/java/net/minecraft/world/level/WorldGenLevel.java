// Stand-in for Minecraft 26.1: net.minecraft.world.level.WorldGenLevel, only what Golem Core uses.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
