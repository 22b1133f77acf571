package dev.golem.core.world;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fire spread and flammability queries, plus a record of the flammability stated for each block.
 */
public final class Fires {

    private Fires() {}

    public static boolean canSpreadAround(ServerLevel level, BlockPos pos) {
        return level.canSpreadFireAround(pos);
    }

    public static boolean isFlammable(BlockGetter level, BlockPos pos, BlockState state, Direction face) {
        return state.isFlammable(level, pos, face);
    }

    /**
     * Blocks are keyed by identity. Every read and write locks the map itself.
     */
    private static final Map<Block, int[]> STATED =
            new IdentityHashMap<>();

    /**
     * Marks a block flammable in the fire block's table, which NeoForge's flammability and fire
     * spread speed queries read, and records the stated pair.
     */
    public static void setFlammable(Block block, int igniteOdds, int burnOdds) {
        // A later call for the same block replaces the earlier pair.
        synchronized (STATED) { STATED.put(block, new int[] {igniteOdds, burnOdds}); }
        ((FireBlock) Blocks.FIRE).setFlammable(block, igniteOdds, burnOdds);
    }

    /**
     * Returns -1 for a block never recorded, which keeps it apart from a recorded 0.
     */
    public static int statedEncouragement(Block block) {
        synchronized (STATED) { int[] odds = STATED.get(block); return odds == null ? -1 : odds[0]; }
    }

    public static int statedFlammability(Block block) {
        synchronized (STATED) { int[] odds = STATED.get(block); return odds == null ? -1 : odds[1]; }
    }
}
