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
    /** One item id, a {@code #tag} of items, or a list of item ids; written as the list. An unknown id is an error. */
    public static final com.mojang.serialization.Codec<Ingredient> CODEC = com.mojang.serialization.Codec.either(
            com.mojang.serialization.Codec.STRING, com.mojang.serialization.Codec.STRING.listOf()).comapFlatMap(
            idOrIds -> idOrIds.map(Ingredient::parse, Ingredient::items),
            ingredient -> com.mojang.datafixers.util.Either.<String, List<String>>right(ingredient.items.stream()
                    .map(item -> String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item))).toList()));
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            net.minecraft.network.codec.ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final List<Item> items;
    /** The tag it was made from, or null. */
    private final net.minecraft.tags.TagKey<Item> tag;

    private Ingredient(List<Item> items) {
        this(items, null);
    }

    private Ingredient(List<Item> items, net.minecraft.tags.TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    /** The items with these ids; an id no item has is an error. */
    private static com.mojang.serialization.DataResult<Ingredient> items(List<String> ids) {
        List<Item> items = new java.util.ArrayList<>();
        for (String id : ids) {
            net.minecraft.resources.Identifier key = net.minecraft.resources.Identifier.tryParse(id);
            Item item = key == null ? null : net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(key);
            if (item == null) {
                return com.mojang.serialization.DataResult.error(() -> "Unknown item: " + id);
            }
            items.add(item);
        }
        return com.mojang.serialization.DataResult.success(new Ingredient(items));
    }

    /** One item id, or {@code #} and a tag: the items bound to it now. */
    private static com.mojang.serialization.DataResult<Ingredient> parse(String id) {
        if (!id.startsWith("#")) {
            return items(List.of(id));
        }
        net.minecraft.tags.TagKey<Item> tag = net.minecraft.tags.TagKey.create(
                net.minecraft.core.registries.Registries.ITEM, net.minecraft.resources.Identifier.parse(id.substring(1)));
        List<Item> items = new java.util.ArrayList<>();
        net.minecraft.core.registries.BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(holder -> items.add(holder.value()));
        return com.mojang.serialization.DataResult.success(new Ingredient(items, tag));
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    public static Ingredient of(Stream<Item> items) {
        return new Ingredient(items.toList());
    }

    /** The items bound to the tag now; a named set's tag is kept. */
    public static Ingredient of(net.minecraft.core.HolderSet<Item> items) {
        return new Ingredient(items.contents().stream().map(Holder::value).toList(),
                items instanceof net.minecraft.core.HolderSet.Named<Item> named ? named.key() : null);
    }

    /** The tag it was made from, or null. */
    public net.minecraft.tags.TagKey<Item> tag() {
        return tag;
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
