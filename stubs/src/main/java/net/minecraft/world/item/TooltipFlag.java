// Stand-in for Minecraft 26.1: net.minecraft.world.item.TooltipFlag, only what Golem Core uses.
package net.minecraft.world.item;

public interface TooltipFlag {
}
