// Stand-in for Minecraft 26.1: net.minecraft.world.item.DyeColor, only what Golem Core uses.
package net.minecraft.world.item;

public class DyeColor {
}
