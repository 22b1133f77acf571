package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Direct light reads.
 */
public final class LightLevels {

    private LightLevels() {}

    /** Block opacity for light propagation, 0-15. */
    public static int opacity(BlockGetter level, BlockPos pos) {
        // The state at pos is read on every call. The state overload avoids that read when the
        // state is already at hand.
        return level.getBlockState(pos).getLightDampening();
    }

    /** Block opacity straight from a state. */
    public static int opacity(BlockState state) {
        return state.getLightDampening();
    }

    /** Whether full-strength skylight passes through {@code state} without a level-relative check. */
    public static boolean propagatesSkylightDown(BlockState state) {
        return state.propagatesSkylightDown();
    }

    /** Sky-max combined lightmap level at {@code pos}. */
    public static int combined(LevelReader level, BlockPos pos) {
        // This includes the level's current sky darkening, so the same spot reads lower at night.
        return level.getMaxLocalRawBrightness(pos);
    }
}
