/*
 * Reads one redstone strength at a position, letting a block's comparator-style analog output
 * stand in for its plain signal, and keeps the result within 0 to 15.
 */
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Redstone reads, including comparator-style container signals. */
public final class Redstone {
    private Redstone() {
    }

    public static int read(Level level, BlockPos pos, Direction direction) {
        BlockState state = level.getBlockState(pos);
        int signal = level.getSignal(pos, direction);
        // The analog output replaces the plain signal outright, even when it is the lower of the
        // two.
        if (state.hasAnalogOutputSignal()) {
            signal = state.getAnalogOutputSignal(level, pos, direction);
        }
        return Mth.clamp(signal, 0, 15);
    }
}
