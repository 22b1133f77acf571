package dev.golem.core.world;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraft.world.phys.Vec3;

/**
 * Adds items to loot tables through Fabric's {@code LootTableEvents.MODIFY}
 * hook. The hook is registered once, on the first injection, and applies
 * every injection registered for the table being modified.
 *
 * <p>Injections apply additively to the same table; tables with no injection
 * are untouched.
 *
 * <p>The optional empty weight is what keeps an injection rare: with one
 * entry at weight 1 and an empty weight of 9, a single-roll pool grants the
 * entry about 10% of the time.
 */
public final class ChestLoot {

    private ChestLoot() {}

    /** One drop possibility: a count range and relative weight against the pool's other entries. */
    public record Entry(Supplier<? extends Item> item, int min, int max, int weight) {
        /**
         * Counts start at 1 and the range may be a single value (min == max); weight 0 is
         * rejected, so every entry can be drawn.
         */
        public Entry {
            if (min < 1 || max < min) throw new IllegalArgumentException("count " + min + ".." + max);
            if (weight < 1) throw new IllegalArgumentException("weight " + weight);
        }
    }

    private record Injection(String table, String name, int rollsMin, int rollsMax,
                             int emptyWeight, List<Entry> entries) {}

    /** The injection registry. */
    public static final Hook<Injection> INJECTIONS = Hook.notifying();

    /**
     * Guarded by the synchronized inject, so the MODIFY listener is registered at most once
     * however many injections arrive.
     */
    private static boolean hooked;

    /**
     * Injects entries into a loot table, such as {@code minecraft:chests/pillager_outpost}.
     * One injection is one extra pool: {@code rollsMin..rollsMax} rolls over the
     * entries by weight, plus {@code emptyWeight} of "nothing"; the table's own
     * pools are left as they are.
     */
    public static synchronized void inject(String table, String name, int rollsMin, int rollsMax,
                                           int emptyWeight, List<Entry> entries) {
        // At least one roll per pool; a pool that could roll zero times would add nothing.
        if (rollsMin < 1 || rollsMax < rollsMin) {
            throw new IllegalArgumentException("rolls " + rollsMin + ".." + rollsMax);
        }
        if (emptyWeight < 0) throw new IllegalArgumentException("empty weight " + emptyWeight);
        if (entries.isEmpty()) throw new IllegalArgumentException(table + " injection " + name + " has no entries");
        Ids.parse(table); // validates the id — fail here rather than at load
        // The entries are copied, so later changes to the caller's list do not reach the pool;
        // List.copyOf also rejects null elements.
        INJECTIONS.register(new Injection(table, name, rollsMin, rollsMax, emptyWeight, List.copyOf(entries)));
        // Injections registered after the first need no new listener: apply scans the whole
        // registry each time a table is modified.
        if (!hooked) {
            hooked = true;
            hook();
        }
    }

    /**
     * Rolls a loot table directly, with a chest context at the given origin.
     * Injections merged into the table come along.
     */
    public static List<ItemStack> roll(ServerLevel level, String table, Vec3 origin) {
        // Only the chest parameter set and an origin are given, so conditions or functions that
        // need an entity or tool are not satisfied.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, origin)
                .create(LootContextParamSets.CHEST);
        var loot = level.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Ids.parse(table)));
        // Copied so the caller gets a list it may modify.
        return new ArrayList<>(loot.getRandomItems(params));
    }

    /** Every injection for the table, each becoming its own pool. */
    private static void apply(String table, Consumer<LootPool.Builder> sink) {
        // Matching is plain string equality against the table id as apply receives it, so several
        // injections can add several pools to one table.
        for (Injection injection : INJECTIONS) {
            if (injection.table.equals(table)) sink.accept(pool(injection));
        }
    }

    private static LootPool.Builder pool(Injection injection) {
        var pool = LootPool.lootPool().setRolls(range(injection.rollsMin, injection.rollsMax));
        for (var entry : injection.entries) {
            // A count function is added only when the entry drops more than one.
            var item = LootItem.lootTableItem(entry.item.get()).setWeight(entry.weight);
            if (entry.min != 1 || entry.max != 1) {
                item.apply(SetItemCountFunction.setCount(range(entry.min, entry.max)));
            }
            pool.add(item);
        }
        // With an empty weight of 0 no empty entry is added, and every roll grants one of the
        // entries.
        if (injection.emptyWeight > 0) pool.add(EmptyLootItem.emptyItem().setWeight(injection.emptyWeight));
        return pool;
    }

    private static NumberProvider range(int min, int max) {
        // A fixed count becomes a constant rather than a one-value uniform range.
        return min == max ? ConstantValue.exactly(min) : UniformGenerator.between(min, max);
    }

    private static void hook() {
        // The key is turned back into an id string so it can be compared with the strings given to
        // inject.
        LootTableEvents.MODIFY.register((key, builder, source, registries) ->
            apply(Ids.keyId(key).toString(), builder::withPool));
    }
}
