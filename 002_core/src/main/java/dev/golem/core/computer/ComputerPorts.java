package dev.golem.core.computer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Resolves the computer component of one block, optionally for a side. */
@FunctionalInterface
public interface ComputerPorts {
	/**
	 * Returns null when the block exposes no component. Implementations must accept a null block
	 * entity and a null side.
	 */
	@Nullable ComputerComponent at(ServerLevel level, BlockPos pos, BlockState state,
			@Nullable BlockEntity blockEntity, @Nullable Direction side);
}
