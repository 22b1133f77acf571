// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.ContainerInput, only what Golem Core uses.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
