// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerChunkCache, only what Golem Core uses.
package net.minecraft.server.level;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Keeps the tickets it is given; it loads and generates no chunks. */
public class ServerChunkCache {
    public final ChunkMap chunkMap;
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) {
        this.chunkMap = new ChunkMap(level);
    }

    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.add(new Ticket(type, pos, radius));
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.remove(new Ticket(type, pos, radius));
    }

    public List<Ticket> tickets() {
        return tickets;
    }

    public LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return null;
    }

    public record Ticket(TicketType type, ChunkPos pos, int radius) {
    }

    /** A generator over a plain biome source until one is set. */
    private ChunkGenerator generator = new ChunkGenerator(new BiomeSource() {
        @Override
        protected MapCodec<? extends BiomeSource> codec() {
            return null;
        }
    }) {
        @Override
        protected MapCodec<? extends ChunkGenerator> codec() {
            return null;
        }
    };

    /** The level's generator. */
    public ChunkGenerator getGenerator() {
        return generator;
    }

    public void setGenerator(ChunkGenerator generator) {
        this.generator = generator;
    }

    /** The loaded chunk, or null; never loads. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return getChunk(chunkX, chunkZ, null, false);
    }

    public void onSectionEmptinessChanged(int sectionX, int sectionY, int sectionZ, boolean empty) {
    }

    /** The stand-in loads no chunks. */
    public int getLoadedChunksCount() {
        return 0;
    }
}
