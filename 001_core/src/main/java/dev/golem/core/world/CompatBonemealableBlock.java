/*
 * Lets a block answer vanilla's bonemeal-target question through canBonemeal alone, since the
 * default isValidBonemealTarget passes its three arguments through unchanged and returns that
 * answer.
 */
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The {@link BonemealableBlock} contract with {@code isValidBonemealTarget} answered by
 * {@link #canBonemeal}.
 */
public interface CompatBonemealableBlock extends BonemealableBlock {

    /**
     * Implementors must supply this, and unless isValidBonemealTarget is overridden, its result is
     * the whole target check.
     */
    boolean canBonemeal(LevelReader level, BlockPos pos, BlockState state);

    @Override
    default boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return canBonemeal(level, pos, state);
    }
}
