/*
 * Callers register injections, and the first registration installs a listener that adds pools to
 * loot tables as they load. inject checks its arguments, stores a fixed copy in the hook, and
 * installs that listener only once. When a table loads, apply compares the table's name with each
 * injection's table and builds one pool for each match. roll and table read tables that are
 * already loaded from the server's registries. An injection registered after a table has loaded
 * reaches that table only on a later load.
 */
package dev.golem.core.world;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

/**
 * Adds pools to existing loot tables as they load. Each injection becomes one named pool with its
 * own rolls, entries and optional empty weight.
 */
public final class ChestLoot {
    private ChestLoot() {}

    /** One chance of an item, weighted against the pool's other entries, with a count of {@code min..max}. */
    public record Entry(Supplier<? extends Item> item, int min, int max, int weight) {
        public Entry(Supplier<? extends Item> item, int min, int max, int weight) {
            // A count must start at 1 or more and cannot fall below its start. For example, 1..1
            // passes and 0..3 throws.
            if (min < 1 || max < min) throw new IllegalArgumentException("count " + min + ".." + max);
            if (weight < 1) throw new IllegalArgumentException("weight " + weight);
            this.item = item;
            this.min = min;
            this.max = max;
            this.weight = weight;
        }
    }

    /**
     * The table is kept as text and compared with the loading table's name as that name prints. It
     * must be written in exactly the same form to match.
     */
    private record Injection(String table, String name, int rollsMin, int rollsMax, int emptyWeight, List<Entry> entries) {}

    /** Registered injections. */
    public static final Hook<Injection> INJECTIONS = Hook.notifying();

    private static boolean hooked;

    /**
     * @param table       the loot table to add to, {@code namespace:path}
     * @param name        the added pool's name
     * @param emptyWeight weight of the pool yielding nothing, against the entries' weights
     */
    public static synchronized void inject(String table, String name, int rollsMin, int rollsMax, int emptyWeight, List<Entry> entries) {
        // There must be at least one roll. An emptyWeight of 0 adds no empty entry to the pool.
        if (rollsMin < 1 || rollsMax < rollsMin) throw new IllegalArgumentException("rolls " + rollsMin + ".." + rollsMax);
        if (emptyWeight < 0) throw new IllegalArgumentException("empty weight " + emptyWeight);
        if (entries.isEmpty()) throw new IllegalArgumentException(table + " injection " + name + " has no entries");
        Ids.parse(table);
        // The entries are copied, so later changes to the caller's list do not alter a registered
        // injection.
        INJECTIONS.register(new Injection(table, name, rollsMin, rollsMax, emptyWeight, List.copyOf(entries)));
        // Only the first injection installs the listener, and later ones are picked up through the
        // shared hook.
        if (hooked) return;
        hooked = true;
        hook();
    }

    /** Roll {@code table} as a chest at {@code origin}. */
    public static List<ItemStack> roll(ServerLevel level, String table, Vec3 origin) {
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, origin)
                .create(LootContextParamSets.CHEST);
        // The result is copied into a new list that the caller can change.
        return new ArrayList<>(table(level, table).getRandomItems(params));
    }

    /** The loaded table {@code table}, the registry's own instance, so tables compare by identity. */
    public static LootTable table(ServerLevel level, String table) {
        return level.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Ids.parse(table)));
    }

    private static void apply(String table, Consumer<LootPool.Builder> sink) {
        // Several injections for the same table each add their own separate pool.
        for (Injection injection : INJECTIONS) if (injection.table.equals(table)) sink.accept(pool(injection));
    }

    private static LootPool.Builder pool(Injection injection) {
        LootPool.Builder pool = LootPool.lootPool().setRolls(range(injection.rollsMin, injection.rollsMax));
        for (Entry entry : injection.entries) {
            LootPoolSingletonContainer.Builder<?> item = LootItem.lootTableItem(entry.item.get()).setWeight(entry.weight);
            // An entry with a count of exactly 1..1 gets no count function and drops a single
            // item.
            if (entry.min != 1 || entry.max != 1) item.apply(SetItemCountFunction.setCount(range(entry.min, entry.max)));
            pool.add(item);
        }
        // With entry weights 3 and 1 and an emptyWeight of 4, a roll yields nothing 4 times in 8.
        if (injection.emptyWeight > 0) pool.add(EmptyLootItem.emptyItem().setWeight(injection.emptyWeight));
        pool.name(injection.name);
        return pool;
    }

    private static NumberProvider range(int min, int max) {
        // range(2, 2) gives a constant 2, while range(1, 3) draws uniformly between 1 and 3.
        return min == max ? ConstantValue.exactly(min) : UniformGenerator.between(min, max);
    }

    private static void hook() {
        // Pools are built fresh on every load and added to the table while it is loading.
        NeoForge.EVENT_BUS.addListener((LootTableLoadEvent e) ->
                apply(e.getName().toString(), pool -> e.getTable().addPool(pool.build())));
    }
}
