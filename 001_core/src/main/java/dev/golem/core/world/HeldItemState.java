package dev.golem.core.world;

import net.minecraft.world.item.ItemStack;

/**
 * Extra held-item signals an item renderer can expose beyond the {@link ItemStack}.
 * Each default returns false; override only where there is a real signal.
 */
public interface HeldItemState {

    /** Whether the shown stack counts as the same item as the held one. */
    default boolean compatIsSameHeldItem(ItemStack shown, ItemStack held) {
        // Both defaults answer false, so an implementation that overrides nothing changes no
        // rendering.
        return false;
    }

    /** Whether the held item should render raised. */
    default boolean compatHoldsRaised(ItemStack held) {
        return false;
    }
}
