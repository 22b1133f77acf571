// Stand-in for Minecraft 26.1: net.minecraft.world.entity.vehicle.minecart.AbstractMinecartContainer, only what Golem Core uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractMinecartContainer extends AbstractMinecart {
    protected AbstractMinecartContainer(EntityType<?> type, Level level) {
        super(type, level);
    }
}
