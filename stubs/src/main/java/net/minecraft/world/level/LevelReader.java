// Stand-in for Minecraft 26.1: net.minecraft.world.level.LevelReader, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    /** No light engine here: full sky light everywhere. */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        return 15;
    }
}
