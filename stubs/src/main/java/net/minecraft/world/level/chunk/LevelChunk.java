// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.LevelChunk, only what Golem Core uses.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
