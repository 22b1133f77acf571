package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Committed block changes on the server, delivered through one {@code Hook.notifying}.
 *
 * <p>Each handler can narrow what it hears with {@link Handler#observesChunk observesChunk}: a
 * change is only delivered to handlers that observe its chunk. The static
 * {@link #observesChunk observesChunk} tells a caller whether any handler observes a chunk.
 */
public final class BlockChanges {
    private BlockChanges() {}

    /** A block change committed; it does not veto anything. */
    @FunctionalInterface
    public interface Handler {
        void onChange(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState);

        /** Whether this handler wants changes in the given chunk. True by default. */
        default boolean observesChunk(ServerLevel level, int chunkX, int chunkZ) { return true; }
    }

    /** The change fact. */
    public static final Hook<Handler> HANDLERS = Hook.notifying();

    /** Observe committed block changes. */
    public static void onChange(Handler h) { HANDLERS.register(h); }

    /** Whether any registered handler observes the given chunk. */
    public static boolean observesChunk(ServerLevel level, int chunkX, int chunkZ) {
        List<Handler> l = HANDLERS.listeners();
        for (int i = 0; i < l.size(); i++)
            if (l.get(i).observesChunk(level, chunkX, chunkZ)) return true;
        return false;
    }

    /** Called when a block state is committed: skipped when the state did not change, and a
     *  no-op when nobody listens. */
    public static void committed(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        // States are compared by reference, so an identical state object counts as no change. The
        // empty check skips the chunk math and the loop when nothing is registered.
        if (oldState == newState || HANDLERS.isEmpty()) return;
        // The shift floors toward negative infinity, so it gives the chunk coordinate for negative
        // positions too: x = 17 gives chunk 1, x = -1 gives chunk -1.
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        List<Handler> l = HANDLERS.listeners();
        for (int i = 0; i < l.size(); i++) {
            Handler h = l.get(i);
            // Each handler's chunk filter is asked for every change, so a handler whose filter
            // says no never hears changes in that chunk.
            if (h.observesChunk(level, cx, cz)) h.onChange(level, pos, oldState, newState);
        }
    }
}
