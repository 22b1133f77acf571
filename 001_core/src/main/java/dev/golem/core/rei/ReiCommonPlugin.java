/*
 * Common-side REI hooks: registers the MenuSlotAccessor type used for the client transfer
 * handlers' recipe slots, and hands the subtype declarations to Rei.comparators to set up item
 * comparison.
 */
package dev.golem.core.rei;

import dev.golem.core.viewer.Subtypes;

import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.plugins.REICommonPlugin;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessorRegistry;

/** Registers the slot accessor used by the transfer handlers and the item comparators. */
public abstract class ReiCommonPlugin implements REICommonPlugin {
    private final Subtypes.Declarations subtypes;

    protected ReiCommonPlugin(Subtypes.Declarations subtypes) {
        this.subtypes = subtypes;
    }

    @Override
    public void registerSlotAccessors(SlotAccessorRegistry registry) {
        MenuSlotAccessor.register(registry);
    }

    @Override
    public void registerItemComparators(ItemComparatorRegistry registry) {
        Rei.comparators(registry, subtypes);
    }
}
