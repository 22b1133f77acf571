package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rail-block callbacks for minecarts, run by {@code MixinMinecartRails}: a per-rail speed limit
 * and a callback when a cart passes over the rail. Implement it on a rail block.
 *
 * <p>The defaults give vanilla's limits and do nothing on a pass, so a rail that overrides
 * neither behaves like a vanilla rail.
 */
public interface CompatRailBlock {

    /**
     * The most a cart may move per tick on this rail, capped at 1.2 by the caller. Default:
     * vanilla's limit, 0.4 on land and 0.2 in water.
     */
    default float getRailMaxSpeed(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        return cart.isInWater() ? 0.2F : 0.4F;
    }

    /**
     * A cart has passed over this rail; server side only, after the cart's movement for the tick.
     * {@code state} is the rail state before the cart moved.
     */
    default void onMinecartPass(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
    }

    /** The position of the rail the cart is on: its own block, or the rail just below it. */
    static BlockPos railPosition(AbstractMinecart cart) {
        return cart.getCurrentBlockPosOrRailBelow();
    }
}
