// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientChunkCache, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/** The client's chunks: those its level's blocks were set in. */
public class ClientChunkCache {
    private final ClientLevel level;
    private final Map<ChunkPos, LevelChunk> chunks = new ConcurrentHashMap<>();

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    public @Nullable LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return chunks.get(new ChunkPos(chunkX, chunkZ));
    }

    /** The loaded chunk; the stand-in loads none of its own, so {@code load} changes nothing. */
    public @Nullable LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        return getChunkNow(chunkX, chunkZ);
    }

    LevelChunk chunkAt(ChunkPos pos) {
        return chunks.computeIfAbsent(pos, key -> new LevelChunk(level, key));
    }
}
