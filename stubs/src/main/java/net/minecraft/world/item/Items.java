// Stand-in for Minecraft 26.1: net.minecraft.world.item.Items, only what Golem Core uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla items the mod names, registered in the built-in item registry. */
public final class Items {
    public static final Item AIR = register("air", false);
    public static final Item BARRIER = register("barrier", true);
    public static final Item CRAFTING_TABLE = register("crafting_table", true);
    public static final Item PLAYER_HEAD = register("player_head", true);
    public static final Item WRITABLE_BOOK = register("writable_book", false);

    private Items() {
    }

    private static Item register(String name, boolean block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item.Properties properties = new Item.Properties().setId(key);
        if (block) properties.useBlockDescriptionPrefix();
        // Each entry is a plain Item, unlike Minecraft, where the block ones are block items.
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties));
    }
}
