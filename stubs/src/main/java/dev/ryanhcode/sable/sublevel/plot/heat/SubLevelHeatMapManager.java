// Stand-in for Sable: dev.ryanhcode.sable.sublevel.plot.heat.SubLevelHeatMapManager, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel.plot.heat;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Splits sub-levels whose blocks come apart; listeners may add blocks to a split. */
public class SubLevelHeatMapManager {
    private static final List<SplitListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addSplitListener(SplitListener listener) {
        LISTENERS.add(listener);
    }

    /** Asks the listeners about one split of the given blocks, which they may add to. */
    public static void split(ServerLevel level, BoundingBox3ic bounds, Set<BlockPos> blocks) {
        for (SplitListener listener : LISTENERS) {
            listener.addBlocks(level, bounds, blocks);
        }
    }

    public interface SplitListener {
        void addBlocks(ServerLevel level, BoundingBox3ic bounds, Set<BlockPos> blocks);
    }
}
