// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.ItemPredicate, only what Golem Core uses.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Matches a stack whose item id is listed ({@code {"items": ["minecraft:stick"]}}); no list matches any stack. */
public record ItemPredicate(List<String> items) implements Predicate<ItemStack> {
    public static final Codec<ItemPredicate> CODEC =
            Codec.STRING.listOf().optionalFieldOf("items", List.of()).xmap(ItemPredicate::new, ItemPredicate::items).codec();

    @Override
    public boolean test(ItemStack stack) {
        if (items.isEmpty()) return true;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && items.stream().map(Identifier::parse).anyMatch(id::equals);
    }
}
