package dev.golem.core.computer;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The peripheral offered for a coordinate, or null when none is exposed there. */
@FunctionalInterface
public interface PeripheralPorts {
  /**
   * Always called with a server level; blockEntity is null where the block has none, side null
   * when no face is given.
   */
  @Nullable IPeripheral at(
      ServerLevel level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable Direction side);
}
