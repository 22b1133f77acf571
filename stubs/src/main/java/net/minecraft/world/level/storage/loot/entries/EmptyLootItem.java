// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.entries.EmptyLootItem, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** An entry that drops nothing. */
public class EmptyLootItem extends LootPoolSingletonContainer {
    private EmptyLootItem(int weight) {
        super(weight, List.of());
    }

    public static LootPoolSingletonContainer.Builder<?> emptyItem() {
        return new LootPoolSingletonContainer.Builder<EmptyLootItem>(b -> new EmptyLootItem(b.weight));
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
    }
}
