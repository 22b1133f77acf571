// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.TooltipDisplay, only what Golem Core uses.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
}
