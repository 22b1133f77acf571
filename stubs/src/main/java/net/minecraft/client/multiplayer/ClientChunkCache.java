// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientChunkCache, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/** The client's chunks; the stand-in has none loaded. */
public class ClientChunkCache {
    public @Nullable LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return null;
    }

    public @Nullable LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        return null;
    }
}
