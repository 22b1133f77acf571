// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.UseRemainder, only what Golem Core uses.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStackTemplate;

/** What an item turns into once used up. */
public record UseRemainder(ItemStackTemplate convertInto) {
}
