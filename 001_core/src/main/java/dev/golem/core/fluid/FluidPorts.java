package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/** Resolves the fluid machine at a position. */
@FunctionalInterface
public interface FluidPorts {
	/** The machine at {@code pos} on {@code side}, or {@code null} if there is none. */
	@Nullable FluidMachine at(ServerLevel level, BlockPos pos, @Nullable Direction side);
}
