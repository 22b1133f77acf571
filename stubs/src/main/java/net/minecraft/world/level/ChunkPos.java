// Stand-in for Minecraft 26.1: net.minecraft.world.level.ChunkPos, only what Golem Core uses.
package net.minecraft.world.level;

public class ChunkPos {
}
