package dev.golem.core.autocraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The access point a platform provides for reaching a crafting machine at a position.
 */
@FunctionalInterface
public interface CraftingMachinePorts {

  /**
   * The machine of the block; null when it offers none. {@code state} and {@code blockEntity}
   * are passed in by the caller.
   */
  @Nullable CraftingMachine at(
      ServerLevel level, BlockPos pos, BlockState state,
      @Nullable BlockEntity blockEntity, @Nullable Direction side);
}
