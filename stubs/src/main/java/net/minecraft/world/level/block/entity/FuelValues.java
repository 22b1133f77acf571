// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.entity.FuelValues, only what Golem Core uses.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** How long each fuel item burns, in ticks. */
public class FuelValues {
    private final Map<Item, Integer> values = new ConcurrentHashMap<>();

    public int burnDuration(ItemStack stack) {
        return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0);
    }

    public void add(Item item, int ticks) {
        values.put(item, ticks);
    }
}
