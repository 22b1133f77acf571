// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.ContainerListener, only what Golem Core uses.
package net.minecraft.world.inventory;

public interface ContainerListener {
}
