// Stand-in for Minecraft 26.1: net.minecraft.world.level.ScheduledTickAccess, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Where block and fluid ticks are scheduled; the stand-in world does not run them. */
public interface ScheduledTickAccess {
    default void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }
}
