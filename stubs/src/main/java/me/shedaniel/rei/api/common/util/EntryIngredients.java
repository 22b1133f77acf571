// Stand-in for REI: me.shedaniel.rei.api.common.util.EntryIngredients, only what Golem Core uses.
package me.shedaniel.rei.api.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.world.item.ItemStack;

public final class EntryIngredients {
    private EntryIngredients() {
    }

    public static EntryIngredient ofItemStacks(Collection<ItemStack> stacks) {
        List<EntryStack<?>> entries = new ArrayList<>(stacks.size());
        for (ItemStack stack : stacks) {
            entries.add(EntryStacks.of(stack));
        }
        return new EntryIngredient(entries);
    }

    /** Whether any entry of the ingredient is the same item as {@code stack}, components aside. */
    public static boolean testFuzzy(EntryIngredient ingredient, EntryStack<?> stack) {
        for (EntryStack<?> entry : ingredient) {
            if (entry.getValue() instanceof ItemStack a && stack.getValue() instanceof ItemStack b
                    ? a.getItem() == b.getItem() : Objects.equals(entry.getValue(), stack.getValue())) {
                return true;
            }
        }
        return false;
    }
}
