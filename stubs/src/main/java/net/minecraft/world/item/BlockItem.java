// Stand-in for Minecraft 26.1: net.minecraft.world.item.BlockItem, only what Golem Core uses.
package net.minecraft.world.item;

public class BlockItem {
}
