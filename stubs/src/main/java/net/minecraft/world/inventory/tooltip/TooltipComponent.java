// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.tooltip.TooltipComponent, only what Golem Core uses.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
