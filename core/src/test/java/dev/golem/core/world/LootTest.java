/*
 * Checks the loot helpers against a server built by Worlds. Chest tables gain pools through
 * ChestLoot.inject and are rolled through ChestLoot.roll. Fishing selectors replace the catch of
 * one category. EntityLoot.Looting turns a killer's enchantment into a number, and
 * LootFunctions.register turns a codec into a loot function type. Injections and selectors are
 * registered through static entry points, so each test keys them to its own table name, level or
 * category to keep them from meeting.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

/** Chest-loot injection and rolls, fishing replacement and the looting number. */
class LootTest {
    /**
     * Minimal transform for the codec test: it returns a copy whose count is raised by `by`, so
     * decoding {"by":2} and applying it to a one-item stack gives 3.
     */
    record Grow(int by) implements LootFunctions.Transform {
        @Override
        public ItemStack apply(ItemStack stack, LootContext context) {
            return stack.copyWithCount(stack.getCount() + by);
        }
    }

    /**
     * Rolls the named table at Vec3.ZERO, so each test only has to vary the table name.
     */
    private static List<ItemStack> roll(ServerLevel level, String table) {
        return ChestLoot.roll(level, table, Vec3.ZERO);
    }

    /**
     * Counts stacks of the item, not their summed sizes; in the weights test every stack has size
     * 1, so both measures agree there.
     */
    private static long count(List<ItemStack> stacks, net.minecraft.world.item.Item item) {
        return stacks.stream().filter(stack -> stack.is(item)).count();
    }

    @Test
    void anInjectedPoolIsRolledWithTheTable() {
        ServerLevel level = Worlds.server().overworld();
        // A table nothing was injected into rolls to an empty list, the baseline for the injected
        // case below.
        assertEquals(List.of(), roll(level, "loottest:chests/before"));

        // The arguments are the table, a pool name, minimum and maximum rolls, the empty weight
        // and the entries. With rolls fixed at 2 and the single entry fixed at count 3, each roll
        // must give one stack of exactly three barriers.
        ChestLoot.inject("loottest:chests/plain", "extra", 2, 2, 0,
                List.of(new ChestLoot.Entry(() -> Items.BARRIER, 3, 3, 1)));
        List<ItemStack> rolled = roll(level, "loottest:chests/plain");

        assertEquals(2, rolled.size());
        assertTrue(rolled.stream().allMatch(stack -> stack.is(Items.BARRIER) && stack.getCount() == 3));
    }

    @Test
    void entriesAndTheEmptyWeightShareEachRollByWeight() {
        ServerLevel level = Worlds.server().overworld();
        ChestLoot.inject("loottest:chests/weights", "weighted", 400, 400, 4, List.of(
                new ChestLoot.Entry(() -> Items.BARRIER, 1, 1, 3),
                new ChestLoot.Entry(() -> Items.CRAFTING_TABLE, 1, 1, 1)));
        List<ItemStack> rolled = roll(level, "loottest:chests/weights");

        // Weights 3 : 1 : 4 (empty) over 400 rolls: about 150, 50 and 200 nothing.
        long barriers = count(rolled, Items.BARRIER);
        long tables = count(rolled, Items.CRAFTING_TABLE);
        // The bounds leave room for chance: about 150 barriers are expected and 101 to 199 pass;
        // about 50 tables are expected and 21 to 89 pass.
        assertTrue(barriers > 100 && barriers < 200, "barriers " + barriers);
        assertTrue(tables > 20 && tables < 90, "tables " + tables);
        // Empty rolls add no stack, so about 200 stacks are expected; staying under 300 shows the
        // empty weight took its share of the 400 rolls.
        assertTrue(rolled.size() < 300, "empty rolls yield nothing");
    }

    @Test
    void injectionsRejectBadCountsRollsAndEmptyEntryLists() {
        // A minimum count of 0, a minimum above the maximum and a weight of 0 are each rejected
        // when the entry is built.
        assertThrows(IllegalArgumentException.class, () -> new ChestLoot.Entry(() -> Items.BARRIER, 0, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> new ChestLoot.Entry(() -> Items.BARRIER, 2, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> new ChestLoot.Entry(() -> Items.BARRIER, 1, 1, 0));
        List<ChestLoot.Entry> one = List.of(new ChestLoot.Entry(() -> Items.BARRIER, 1, 1, 1));
        // Injection rejects a minimum of 0 rolls, a negative empty weight and an empty entry list.
        assertThrows(IllegalArgumentException.class, () -> ChestLoot.inject("loottest:chests/bad", "p", 0, 1, 0, one));
        assertThrows(IllegalArgumentException.class, () -> ChestLoot.inject("loottest:chests/bad", "p", 1, 1, -1, one));
        assertThrows(IllegalArgumentException.class, () -> ChestLoot.inject("loottest:chests/bad", "p", 1, 1, 0, List.of()));
    }

    @Test
    void aFishingSelectorReplacesTheCatchOfItsCategory() {
        ServerLevel level = Worlds.server().overworld();
        ItemStack boot = new ItemStack(Items.BARRIER);
        // The selector answers only for its own level and the JUNK category and returns null
        // otherwise, which the FISH assertion at the end relies on.
        FishingLoot.SELECTORS.register((l, origin, category, random) ->
                l == level && category == FishingLoot.Category.JUNK ? boot : null);

        // Tables are matched by identity: the registry hands out the same instance each time.
        byte junk = FishingLoot.categoryTag(ChestLoot.table(level, "minecraft:gameplay/fishing/junk"), level);
        // categoryTag gives the category as a byte: 2 for the vanilla junk table and -1 for a
        // table that matches no category. select takes that byte as well as a Category, as the
        // next two calls show.
        assertEquals(2, junk);
        assertEquals(-1, FishingLoot.categoryTag(ChestLoot.table(level, "loottest:chests/other"), level));
        // assertSame proves the selector's own stack instance is returned, not a copy.
        assertSame(boot, FishingLoot.select(level, null, junk, RandomSource.create()));
        assertEquals(null, FishingLoot.select(level, null, FishingLoot.Category.FISH, RandomSource.create()));
    }

    @Test
    void theLootingNumberScalesWithTheKillersLooting() {
        ServerLevel level = Worlds.server().overworld();
        // Looting 3 goes on the item in the selected slot, which is where the test expects Looting
        // to find the killer's weapon.
        Player killer = new Player(level);
        ItemStack sword = new ItemStack(Items.BARRIER);
        sword.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING), 3);
        killer.getInventory().setItem(killer.getInventory().getSelectedSlot(), sword);
        LootContext byPlayer = new LootContext(new LootParams.Builder(level)
                .withParameter(LootContextParams.ATTACKING_ENTITY, killer).create(LootContextParamSets.ENTITY), RandomSource.create());
        LootContext byNobody = new LootContext(new LootParams.Builder(level).create(LootContextParamSets.ENTITY), RandomSource.create());

        // The numbers fit 1 plus 2 per looting level: 1 + 2 × 3 = 7 for the player's kill, and 1
        // when no attacking entity is in the context.
        assertEquals(7, new EntityLoot.Looting(2, 1, false).getIntUnsafe(byPlayer));
        assertEquals(1, new EntityLoot.Looting(2, 1, true).getIntUnsafe(byNobody));
    }

    @Test
    void aRegisteredTransformIsAFunctionTypeWhoseDecodedFunctionChangesAStack() {
        // The RegisterEvent for loot function types is posted after this call, and only then is
        // the type read from BuiltInRegistries, so registering must come first.
        LootFunctions.register("loottest", "grow", Codec.INT.fieldOf("by").xmap(Grow::new, Grow::by));
        ServerLevel level = Worlds.server().overworld();
        NeoForgeEntrypoint.modBus().post(new RegisterEvent(Registries.LOOT_FUNCTION_TYPE));
        MapCodec<? extends LootItemFunction> type = BuiltInRegistries.LOOT_FUNCTION_TYPE.getValue(Identifier.parse("loottest:grow"));

        // Decoding {"by":2} through the registered codec yields a function whose codec() is that
        // same type and which adds two to a one-item stack.
        LootItemFunction function = type.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"by\":2}")).getOrThrow();
        LootContext context = new LootContext(new LootParams.Builder(level).create(LootContextParamSets.ENTITY), RandomSource.create());
        assertSame(type, function.codec());
        assertEquals(3, function.apply(new ItemStack(Items.BARRIER), context).getCount());
    }
}
