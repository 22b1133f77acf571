// Stand-in for Minecraft 26.1: net.minecraft.world.item.alchemy.PotionContents, only what Golem Core uses.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The base potion an item carries. */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
