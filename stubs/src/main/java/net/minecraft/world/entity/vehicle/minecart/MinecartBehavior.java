// Stand-in for Minecraft 26.1: net.minecraft.world.entity.vehicle.minecart.MinecartBehavior, only what Golem Core uses.
package net.minecraft.world.entity.vehicle.minecart;

/** How a minecart moves along rails. */
public class MinecartBehavior {
    public void tick() {
    }
}
