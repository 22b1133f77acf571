package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

/** Helpers for matching ingredients and item tags. */
public final class Ingredients {

    private Ingredients() {
    }

    /** Whether the stack is in a namespace:path item tag. */
    public static boolean matchesTag(ItemStack stack, String id) {
        // Null and empty stacks answer false before any tag lookup.
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        return stack.is(TagKey.create(Registries.ITEM, Ids.parse(id)));
    }

    public static List<Item> tagItems(String id) {
        List<Item> items = new ArrayList<>();
        // getTagOrEmpty gives an empty list for an unknown or unbound tag instead of failing.
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(
                TagKey.create(Registries.ITEM, Ids.parse(id)))) {
            items.add(holder.value());
        }
        return items;
    }

    /** The potion id a stack carries (for example "minecraft:longer_swiftness"), or "" if none. */
    public static String potionId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "";
        }
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) {
            return "";
        }
        // Contents with no base potion, only custom effects, also give "".
        return contents.potion().map(Holder::getRegisteredName).orElse("");
    }

    /** A potion-bearing stack of the item, or a plain item when the id resolves to no potion. */
    public static ItemStack potionStack(String item, String id) {
        Item base = BuiltInRegistries.ITEM.getValue(Ids.parse(item));
        Potion potion = BuiltInRegistries.POTION.getValue(Ids.parse(id));
        if (potion == null) {
            return new ItemStack(base);
        }
        return PotionContents.createItemStack(base, BuiltInRegistries.POTION.wrapAsHolder(potion));
    }

    /**
     * One degrade step on a single-item copy of the stack: +1 damage. A non-durable stack
     * passes through unchanged; a stack whose damage would exceed its maximum becomes EMPTY.
     */
    public static ItemStack degraded(ItemStack stack) {
        // Works on a copy of count 1, so the caller's stack is never modified.
        ItemStack copy = ItemStacks.copyWithCount(stack, 1);
        int max = copy.getMaxDamage();
        // A max damage of zero or less means the item has no durability.
        if (max <= 0) {
            return copy;
        }
        // With max 10, damage 9 becomes 10 and is kept, while damage 10 becomes 11 and gives
        // EMPTY.
        int damage = copy.getDamageValue() + 1;
        if (damage > max) {
            return ItemStack.EMPTY;
        }
        copy.setDamageValue(damage);
        return copy;
    }
}
