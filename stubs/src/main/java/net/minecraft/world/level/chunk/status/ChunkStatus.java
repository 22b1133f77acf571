// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.status.ChunkStatus, only what Golem Core uses.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
}
