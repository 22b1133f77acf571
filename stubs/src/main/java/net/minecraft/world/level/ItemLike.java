// Stand-in for Minecraft 26.1: net.minecraft.world.level.ItemLike, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
