package dev.golem.core.world;

import dev.golem.core.platform.Lifecycle;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Fires handlers when a chunk of a level rises to FULL. Registered handlers
 * see every promotion, in registration order.
 *
 * <p>Registration is permanent. The set of chunks that are up is cleared
 * for a level when it unloads.
 *
 * <p>Delivery is synchronous when the level chunk is readable at the
 * promotion callback. Otherwise the chunk waits and is re-checked once per
 * server tick while it stays up.
 */
public final class ChunkPromotions {

    /**
     * Append-only; handlers are never removed.
     */
    private static final List<BiConsumer<ServerLevel, LevelChunk>> HANDLERS = new ArrayList<>();
    private static final RisingEdges<ServerLevel> FULL = new RisingEdges<>();
    /**
     * Keyed by level identity; each list holds keys that rose while their chunk was not yet
     * readable.
     */
    private static final Map<ServerLevel, LongArrayList> WAITING = new IdentityHashMap<>();

    private ChunkPromotions() {}

    private static boolean installed;

    /** Registers a handler fired for every chunk that rises to FULL. */
    public static void onRise(BiConsumer<ServerLevel, LevelChunk> handler) {
        if (!installed) {
            installed = true;
            // The per-level state is dropped here so a level that unloads leaves no up or waiting
            // chunks behind.
            Lifecycle.onLevelUnload((server, level) -> {
                FULL.forget(level);
                WAITING.remove(level);
            });
            // Retries waiting chunks once per server tick.
            Lifecycle.onServerTick(server -> drain());
        }
        HANDLERS.add(handler);
    }

    /**
     * A level's chunk status changed; fires the handlers when it reached FULL.
     * Duplicates collapse: a chunk that is already up fires nothing.
     */
    public static void statusChanged(ServerLevel level, ChunkPos pos, FullChunkStatus status) {
        long key = Chunks.key(pos);
        // Any status below FULL counts as a fall, so the chunk fires again on its next rise.
        if (!status.isOrAfter(FullChunkStatus.FULL)) {
            FULL.fall(level, key);
        } else if (FULL.rise(level, key) && !announce(level, key)) {
            LongArrayList waiting = WAITING.computeIfAbsent(level, l -> new LongArrayList());
            if (!waiting.contains(key)) waiting.add(key);
        }
    }

    /** Fires the handlers for a FULL chunk; false if the chunk is not yet readable. */
    private static boolean announce(ServerLevel level, long key) {
        ChunkPos pos = Chunks.unkey(key);
        // getChunkNow does not load; it returns null until the level chunk is available.
        LevelChunk chunk = level.getChunkSource().getChunkNow(Chunks.chunkX(pos), Chunks.chunkZ(pos));
        if (chunk == null) return false; // not readable yet — a later tick retries
        // Indexed, not enhanced-for: a handler may register another handler.
        for (int i = 0; i < HANDLERS.size(); i++) HANDLERS.get(i).accept(level, chunk);
        return true;
    }

    /** Retries the deliveries waiting on a readable level chunk. */
    private static void drain() {
        // The common case, nothing waiting, costs one check per tick.
        if (WAITING.isEmpty()) return;
        for (var entry : WAITING.entrySet()) {
            ServerLevel level = entry.getKey();
            LongArrayList waiting = entry.getValue();
            // Keys still unreadable collect lazily; the retry list is only
            // allocated once one is found.
            LongArrayList retry = null;
            for (var it = waiting.iterator(); it.hasNext(); ) {
                long key = it.nextLong();
                // A key whose chunk fell while waiting is dropped here without firing.
                if (FULL.isUp(level, key) && !announce(level, key)) {
                    if (retry == null) retry = new LongArrayList();
                    retry.add(key);
                }
            }
            // The list is refilled rather than replaced, so the map keeps the same list object.
            waiting.clear();
            if (retry != null) waiting.addAll(retry);
        }
        // Empty lists are removed so the early return applies again once everything is delivered.
        WAITING.values().removeIf(LongArrayList::isEmpty);
    }

    /** Whether the chunk is currently up. */
    public static boolean isUp(ServerLevel level, ChunkPos pos) {
        return FULL.isUp(level, Chunks.key(pos));
    }

    /** Chunks currently up, across all levels. */
    public static int upCount() {
        return FULL.size();
    }
}
