// Stand-in for Sable: dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper, only what Golem Core uses.
package dev.ryanhcode.sable.physics.config.block_properties;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class PhysicsBlockPropertyHelper {
    /** A block's mass in Sable's units: one per full block, none for air. */
    public static double getMass(BlockGetter level, BlockPos pos, BlockState state) {
        return state.isAir() ? 0.0 : 1.0;
    }
}
