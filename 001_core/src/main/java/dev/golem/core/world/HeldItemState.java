package dev.golem.core.world;

import net.minecraft.world.item.ItemStack;

/**
 * Extra held-item signals an item renderer can expose beyond the {@link ItemStack}.
 * The defaults give no signal beyond {@link HeldItems}; override only where there is a real signal.
 */
public interface HeldItemState {

    /** Whether the shown stack counts as the same item as the held one. */
    default boolean compatIsSameHeldItem(ItemStack shown, ItemStack held) {
        // Stacks that differ only in components registered with HeldItems count as the same, so
        // such a change plays no swap animation; with none registered this answers false.
        return HeldItems.sameApartFromIgnored(shown, held);
    }

    /** Whether the held item should render raised. */
    default boolean compatHoldsRaised(ItemStack held) {
        return false;
    }
}
