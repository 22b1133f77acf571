package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

/**
 * Schedules fluid ticks at block positions.
 */
@FunctionalInterface
public interface BlockTickScheduler {

    /**
     * Schedule a tick of {@code fluid} at {@code pos} after {@code delay} game ticks.
     */
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
}
