package dev.golem.core.world;

import dev.golem.core.GolemCore;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * Chunk tickets, chunk-position keys, and reads of saved chunk data.
 */
public final class Chunks {

    private Chunks() {}

    /**
     * Weak keys allow an unloaded level's map to be collected.
     */
    private static final Map<ServerLevel, Map<Long, Integer>> LOAD_REFS = new WeakHashMap<>();
    // Per-level reference counts of loading claims: the first claim adds the
    // ticket, the last release removes it.
    private static final TicketType LOAD_ONLY = new TicketType(0, 2);

    /**
     * Holds a ticket that loads the chunk, reference counted per
     * {@code (level, chunk)}. Each claim is paired with a
     * {@link #releaseForLoading} call.
     */
    public static synchronized void claimForLoading(ServerLevel level, int chunkX, int chunkZ) {
        long key = pack(chunkX, chunkZ);
        var refs = LOAD_REFS.computeIfAbsent(level, l -> new HashMap<>());
        // put returns the old count: null on the first claim, which adds the ticket; a second
        // claim stores 2 and returns.
        Integer previous = refs.put(key, refs.getOrDefault(key, 0) + 1);
        if (previous != null) return; // an earlier claim already added the ticket
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        // Radius 0 covers only this chunk; the release removes it with the same radius.
        level.getChunkSource().addTicketWithRadius(LOAD_ONLY, pos, 0);
    }

    private static final TicketType TICKING = new TicketType(0, 14);
    private static final int TICKING_RADIUS = 2;

    /** Hold a ticking ticket around a chunk until {@link #releaseTicking}. */
    public static void claimTicking(ServerLevel level, int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        // These claims are not counted here; each claim and release goes straight to the chunk
        // source.
        level.getChunkSource().addTicketWithRadius(TICKING, pos, TICKING_RADIUS);
    }

    /** Drops a chunk's ticking ticket. */
    public static void releaseTicking(ServerLevel level, int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        level.getChunkSource().removeTicketWithRadius(TICKING, pos, TICKING_RADIUS);
    }

    /**
     * The level chunk at the given chunk coordinates, brought to FULL status
     * synchronously; null if the result is not a level chunk.
     */
    @Nullable
    public static LevelChunk loadNow(ServerLevel level, int chunkX, int chunkZ) {
        // Blocks the calling thread and may generate the chunk; the instanceof check keeps any
        // other chunk type out.
        var chunk = level.getChunkSource().getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);
        return chunk instanceof LevelChunk full ? full : null;
    }

    /** Releases a ticket hold taken by {@link #claimForLoading}. */
    public static synchronized void releaseForLoading(ServerLevel level, int chunkX, int chunkZ) {
        long key = pack(chunkX, chunkZ);
        Map<Long, Integer> refs = LOAD_REFS.get(level);
        Integer count = refs == null ? null : refs.get(key);
        // An unmatched release is logged and ignored, so counts never go below zero.
        if (count == null) {
            GolemCore.LOG.warn("Ignoring unmatched loading-claim release for chunk [{}, {}]", chunkX, chunkZ);
            return;
        }
        if (count > 1) {
            refs.put(key, count - 1);
            return;
        }
        refs.remove(key);
        // The empty per-level map is dropped so LOAD_REFS holds only levels with live claims.
        if (refs.isEmpty()) LOAD_REFS.remove(level);
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        level.getChunkSource().removeTicketWithRadius(LOAD_ONLY, pos, 0);
    }

    /** A chunk position as one long. */
    public static long key(int chunkX, int chunkZ) {
        // Example: key(-1, 2) is 0x00000002FFFFFFFF; without the mask, -1 would sign-extend over
        // z.
        return (chunkX & 0xFFFFFFFFL) | ((long) chunkZ << 32);
    }

    /** The chunk holding a block position, as one long. */
    public static long keyOfBlock(int blockX, int blockZ) {
        // A floor shift by 4: block -1 is in chunk -1, block 15 in chunk 0, block 16 in chunk 1.
        return key(SectionPos.blockToSectionCoord(blockX), SectionPos.blockToSectionCoord(blockZ));
    }

    /**
     * One long per chunk, identical to {@link #keyOfBlock} of the chunk's
     * corner — keys made either way share a space.
     */
    public static long key(ChunkPos pos) {
        // The min block X is chunkX * 16, so the shift gives back chunkX.
        return keyOfBlock(pos.getMinBlockX(), pos.getMinBlockZ());
    }

    public static int chunkX(ChunkPos pos) {
        return SectionPos.blockToSectionCoord(pos.getMinBlockX());
    }

    public static int chunkZ(ChunkPos pos) {
        return SectionPos.blockToSectionCoord(pos.getMinBlockZ());
    }

    public static ChunkPos unkey(long key) {
        // Inverse of key: the low int is x and the arithmetic shift keeps z's sign, e.g.
        // 0x00000002FFFFFFFF gives (-1, 2).
        return new ChunkPos((int) key, (int) (key >> 32));
    }

    private static long pack(int chunkX, int chunkZ) {
        return key(chunkX, chunkZ);
    }

    /**
     * A chunk's saved heightmap of the given type, read from disk, as an
     * absolute Y per column.
     *
     * <p>Null when the chunk is absent or unreadable, not fully generated,
     * lacks the heightmap, or its heightmap data has the wrong length.
     */
    public static CompletableFuture<int @Nullable []> readSavedHeights(
            ServerLevel level, int chunkX, int chunkZ, Heightmap.Types type) {
        // Read here, before the asynchronous read, so the callback does not query the level.
        int minY = level.getMinY();
        int buildHeight = level.getHeight();
        return level.getChunkSource().chunkMap.read(new ChunkPos(chunkX, chunkZ))
                .handle((saved, failure) -> {
                    if (failure != null || saved == null || saved.isEmpty()) return null;
                    return savedHeights(saved.get(), type.getSerializationKey(), minY, buildHeight);
                });
    }

    /** Unpack one saved heightmap; null unless the chunk is fully generated. */
    private static int @Nullable [] savedHeights(CompoundTag chunk, String key, int minY, int buildHeight) {
        // The status is accepted with or without the minecraft namespace.
        String status = chunk.getStringOr("Status", "");
        var heightmaps = chunk.getCompoundOrEmpty("Heightmaps");
        long[] data = heightmaps.getLongArray(key).orElse(null);
        if (!status.equals("minecraft:full") && !status.equals("full")) {
            return null;
        }
        if (data == null) return null;
        // Each column is packed as its height above min Y, in ceillog2(height + 1) bits.
        int bits = Mth.ceillog2(buildHeight + 1);
        // Example: a height of 384 needs ceillog2(385) = 9 bits, 7 values per long, so 37 longs
        // for 256 columns.
        try {
            var packed = new SimpleBitStorage(bits, 256, data);
            var surface = new int[256];
            // 256 columns, one per block column of a 16 by 16 chunk.
            for (int ordinal = 0; ordinal < 256; ordinal++) {
                // Stored values are relative to min Y, e.g. 128 with min Y -64 gives Y 64.
                surface[ordinal] = packed.get(ordinal) + minY;
            }
            return surface;
        } catch (RuntimeException badLength) {
            // A heightmap array of the wrong length makes the storage constructor throw.
            return null;
        }
    }
}
