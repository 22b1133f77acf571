// Stand-in for REI: me.shedaniel.rei.api.common.plugins.REICommonPlugin, only what Golem Core uses.
package me.shedaniel.rei.api.common.plugins;

import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessorRegistry;

public interface REICommonPlugin {
    default void registerSlotAccessors(SlotAccessorRegistry registry) {
    }

    default void registerItemComparators(ItemComparatorRegistry registry) {
    }
}
