package dev.golem.core.sable;

import dev.golem.core.GolemCore;
import dev.golem.core.world.SubLevels;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Reports Sable's block relocations to the core as {@link SubLevels.Move}s. Moves are kept on a
 * stack: each begin pushes one, each end closes the latest, and whatever is left open at the end
 * of a server tick is closed then.
 */
public final class SableMoves {
    private SableMoves() {}

    /**
     * A stack: push and poll both work at the head, so each end closes the latest begin. It is
     * static and shared by every level.
     */
    private static final java.util.Deque<SubLevels.Move> BATCHES = new java.util.ArrayDeque<>();

    /** Starts a move of the given blocks through the transform. */
    public static void begin(ServerLevel level, SubLevelAssemblyHelper.AssemblyTransform transform,
            Iterable<BlockPos> blocks) {
        // Insertion order follows the given blocks. Immutable copies keep a reused mutable cursor
        // from changing the keys.
        Map<BlockPos, BlockPos> moved = new java.util.LinkedHashMap<>();
        for (BlockPos pos : blocks) moved.put(pos.immutable(), transform.apply(pos).immutable());
        // The mapping function also transforms positions that are not in the moved map.
        SubLevels.Move move = new SubLevels.Move(level, transform.getLevel(), moved,
                pos -> transform.apply(pos).immutable(), transform.getRotation());
        BATCHES.push(move);
        // The move is pushed before the core is told, so a matching end always finds it.
        SubLevels.beginMove(move.from(), move.to());
    }

    /**
     * The given blocks together with any structure parts they leave out, so whole structures
     * move at once.
     */
    public static Iterable<BlockPos> wholeStructures(ServerLevel level, Iterable<BlockPos> blocks) {
        Set<BlockPos> missing = SableSubLevels.missingParts(level, blocks);
        // With nothing missing, the same iterable is returned. Otherwise it is a copy, with the
        // missing parts after the originals.
        if (missing.isEmpty()) return blocks;
        List<BlockPos> all = new ArrayList<>();
        for (BlockPos pos : blocks) all.add(pos);
        all.addAll(missing);
        return all;
    }

    /** Ends the most recently begun move, if any. */
    public static void end() {
        // An end with no open move does nothing.
        SubLevels.Move move = BATCHES.poll();
        if (move == null) return;
        SubLevels.endMove(move);
    }

    /** Ends every move still open, with a warning for each. */
    static void closeAbandoned() {
        while (!BATCHES.isEmpty()) {
            // Peek names the move that end() is about to close.
            GolemCore.LOG.warn("A Sable block move did not complete; closing it ({} block(s))", BATCHES.peek().moved().size());
            end();
        }
    }
}
