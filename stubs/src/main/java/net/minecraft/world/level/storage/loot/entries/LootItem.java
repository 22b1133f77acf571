// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.entries.LootItem, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** An entry dropping one of an item. */
public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    private LootItem(Item item, int weight, List<net.minecraft.world.level.storage.loot.functions.LootItemFunction> functions) {
        super(weight, functions);
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(Item item) {
        return new LootPoolSingletonContainer.Builder<LootItem>(b -> new LootItem(item, b.weight, b.functions));
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(item));
    }
}
