// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.MenuType, only what Golem Core uses.
package net.minecraft.world.inventory;

public class MenuType<T> {
}
