// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.Ingredient, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Accepts a stack of any of its items. */
public final class Ingredient implements Predicate<ItemStack> {
    /** One item id, a {@code #tag} of items, or a list of item ids; written as the list. */
    public static final com.mojang.serialization.Codec<Ingredient> CODEC = com.mojang.serialization.Codec.either(
            com.mojang.serialization.Codec.STRING, com.mojang.serialization.Codec.STRING.listOf()).xmap(
            idOrIds -> idOrIds.map(Ingredient::parse, ids -> new Ingredient(ids.stream().map(Ingredient::item).toList())),
            ingredient -> com.mojang.datafixers.util.Either.<String, List<String>>right(ingredient.items.stream()
                    .map(item -> String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item))).toList()));
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            net.minecraft.network.codec.ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    private static Item item(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(net.minecraft.resources.Identifier.parse(id));
    }

    /** One item id, or {@code #} and a tag: the items bound to it now. */
    private static Ingredient parse(String id) {
        if (!id.startsWith("#")) {
            return new Ingredient(List.of(item(id)));
        }
        List<Item> items = new java.util.ArrayList<>();
        net.minecraft.core.registries.BuiltInRegistries.ITEM.getTagOrEmpty(net.minecraft.tags.TagKey.create(
                net.minecraft.core.registries.Registries.ITEM, net.minecraft.resources.Identifier.parse(id.substring(1))))
                .forEach(holder -> items.add(holder.value()));
        return new Ingredient(items);
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    public static Ingredient of(Stream<Item> items) {
        return new Ingredient(items.toList());
    }

    /** The items bound to the tag now. */
    public static Ingredient of(net.minecraft.core.HolderSet<Item> items) {
        return new Ingredient(items.contents().stream().map(Holder::value).toList());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** How the recipe book shows it: each of its items. */
    public net.minecraft.world.item.crafting.display.SlotDisplay display() {
        return new net.minecraft.world.item.crafting.display.SlotDisplay.Composite(
                items.stream().<net.minecraft.world.item.crafting.display.SlotDisplay>map(
                        net.minecraft.world.item.crafting.display.SlotDisplay.ItemSlotDisplay::new).toList());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Ingredient that && items.equals(that.items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    public Stream<Holder<Item>> items() {
        return items.stream().map(Holder::direct);
    }

    @Override
    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
