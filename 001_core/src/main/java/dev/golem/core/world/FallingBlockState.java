package dev.golem.core.world;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Access to a falling block entity's state.
 */
public interface FallingBlockState {
	/** Overwrites the block state the falling block carries. */
	void golem$setBlockState(BlockState blockState);

	/** Cancels the falling block's drop. */
	boolean golem$cancelDrop();
}
