// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.common.entry.comparison;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Keeps one comparator per item. */
public class ItemComparatorRegistry {
    public final Map<Item, EntryComparator<ItemStack>> comparators = new LinkedHashMap<>();

    public void register(EntryComparator<ItemStack> comparator, Item item) {
        comparators.put(item, comparator);
    }
}
