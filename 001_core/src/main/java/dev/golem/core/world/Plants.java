/*
 * Hands the bone-meal check for a block, level, position and state straight to the block's own
 * isValidBonemealTarget and returns its answer unchanged.
 */
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plant generalizations.
 */
public final class Plants {

    private Plants() {}

    /** Whether bone meal may grow the plant now. */
    public static boolean isValidBonemealTarget(final BonemealableBlock block, final Level level, final BlockPos pos, final BlockState state) {
        return block.isValidBonemealTarget(level, pos, state);
    }

}
