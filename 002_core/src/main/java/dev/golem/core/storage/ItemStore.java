package dev.golem.core.storage;

import java.util.function.ObjLongConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Something holding items: an inventory, a storage grid, or anything else.
 *
 * <p>Counts are {@code long}, and a store need not hold whole stacks.
 */
public interface ItemStore {

    /** Insert up to {@code maxAmount} of {@code stack}, returning how many were (or would be) taken. */
    long insert(ItemStack stack, long maxAmount, boolean simulate);

    /** Remove up to {@code maxAmount} matching items, returning how many were (or would be) removed. */
    long extract(ItemStack stack, long maxAmount, boolean simulate);

    /** Report every item type held here together with its count. */
    void list(ObjLongConsumer<ItemStack> consumer);

    /** A display name for this store. */
    Component name();

    /** Whether this store prefers to receive {@code type}. {@code false} by default. */
    default boolean prefers(ItemStack type) {
        // A store that does not override this never claims a preference, whatever the type passed,
        // so all types are treated alike by it.
        return false;
    }
}
