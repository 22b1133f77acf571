// Stand-in for Minecraft 26.1: net.minecraft.world.entity.vehicle.minecart.AbstractMinecart, only what Golem Core uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(EntityType<?> type, Level level) {
        super(type, level);
    }

    private final MinecartBehavior behavior = new MinecartBehavior();

    /** Whether the level runs the new minecart movement; the stand-in's levels do not. */
    public static boolean useExperimentalMovement(Level level) {
        return false;
    }

    /** The cart's block, or the rail just below it. */
    public net.minecraft.core.BlockPos getCurrentBlockPosOrRailBelow() {
        return blockPosition();
    }

    /** The most the cart moves per tick. */
    protected double getMaxSpeed(net.minecraft.server.level.ServerLevel level) {
        return isInWater() ? 0.2 : 0.4;
    }

    public void tick() {
        behavior.tick();
    }
}
