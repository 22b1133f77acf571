// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.LootTable, only what Golem Core uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** A loot table: its pools, each rolled in turn. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable();

    private final List<LootPool> pools = new ArrayList<>();

    public List<LootPool> getPools() {
        return pools;
    }

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        for (LootPool pool : pools) {
            pool.addRandomItems(output, context);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> items = new ArrayList<>();
        // A new random source is made on each call. Vanilla draws from the table's random sequence
        // and splits oversized stacks.
        getRandomItemsRaw(new LootContext(params, RandomSource.create()), items::add);
        return items;
    }
}
