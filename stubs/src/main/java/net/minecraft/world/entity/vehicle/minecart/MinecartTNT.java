// Stand-in for Minecraft 26.1: net.minecraft.world.entity.vehicle.minecart.MinecartTNT, only what Golem Core uses.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MinecartTNT extends AbstractMinecart {
    public MinecartTNT(EntityType<? extends MinecartTNT> type, Level level) {
        super(type, level);
    }
}
