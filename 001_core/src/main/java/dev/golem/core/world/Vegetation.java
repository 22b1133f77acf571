package dev.golem.core.world;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block predicates for vegetation.
 */
public final class Vegetation {

    private Vegetation() {}

    /** Whether the block is a {@link VegetationBlock} or a {@link BushBlock}. */
    public static boolean isPlant(BlockState state) {
        Block block = state.getBlock();
        // Either type counts as a plant.
        return block instanceof VegetationBlock || block instanceof BushBlock;
    }

    /** Whether the block is a {@link LeavesBlock}. */
    public static boolean isLeaves(BlockState state) {
        // Only LeavesBlock and its subclasses match.
        return state.getBlock() instanceof LeavesBlock;
    }
}
