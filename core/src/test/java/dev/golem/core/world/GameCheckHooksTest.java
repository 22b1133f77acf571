/*
 * Calls the hook methods that mixin handlers call from the game's furnace fuel, water evaporation
 * and flat-world structure checks, passing in the answer the game already computed. Listeners
 * return a Verdict: PASS keeps the game's answer, while DENY or ALLOW replaces it. Named levels
 * from Worlds let a listener aim at one level and leave the overworld on the game's answer.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.hook.Verdict;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

import org.junit.jupiter.api.Test;

/** The hooks the mixins call at the game's own checks, given the game's answer as the mixin handlers give it. */
class GameCheckHooksTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void aDeniedFuelBurnsNoTicksWhereASilentListenerKeepsTheDuration() {
        MinecraftServer server = Worlds.server();
        ServerLevel cold = Worlds.level(server, "cold");
        // The first listener always passes; the second denies only in the cold level, so the
        // effect of a silent listener is visible too.
        Furnaces.IGNITION.register((level, furnace, fuel) -> Verdict.PASS);
        Furnaces.IGNITION.register((level, furnace, fuel) -> level == cold ? Verdict.DENY : Verdict.PASS);
        ItemStack fuel = new ItemStack(Items.CRAFTING_TABLE);
        cold.fuelValues().add(Items.CRAFTING_TABLE, 300);
        // Both levels get the same 300-tick fuel value, so any difference comes from the
        // listeners.
        server.overworld().fuelValues().add(Items.CRAFTING_TABLE, 300);

        // DENY in cold turns the game's 300 ticks into 0.
        assertEquals(0, Furnaces.burnDuration(cold, POS, fuel, cold.fuelValues().burnDuration(fuel)));
        // In the overworld both listeners pass, so the game's 300 stands.
        assertEquals(300, Furnaces.burnDuration(server.overworld(), POS, fuel,
                server.overworld().fuelValues().burnDuration(fuel)));
    }

    @Test
    void aListenerDecidesWhetherPlacedWaterEvaporatesAndSilenceKeepsTheGamesAnswer() {
        MinecraftServer server = Worlds.server();
        ServerLevel hot = Worlds.level(server, "hot");
        Evaporation.WATER.register((level, pos) -> Verdict.PASS);
        // ALLOW in hot, DENY everywhere else.
        Evaporation.WATER.register((level, pos) -> level == hot ? Verdict.ALLOW : Verdict.DENY);
        FluidType water = new FluidType(FluidType.Properties.create());
        FluidStack stack = new FluidStack(Fluids.EMPTY, 1000);

        // Whatever a default FluidType answers, ALLOW in hot yields true.
        assertTrue(Evaporation.water(hot, POS, water.isVaporizedOnPlacement(hot, POS, stack)));
        // DENY in the overworld overrides the game's true.
        assertFalse(Evaporation.water(server.overworld(), POS, true));
    }

    @Test
    void aFlatWorldGetsTheSetsOfOptedInNamespacesOnce() {
        Worlds.start();
        // A standalone registry holding three sets: villages in the default minecraft namespace,
        // flattest:towers, and other:ruins.
        Registry<StructureSet> sets = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.parse("worldgen/structure_set")));
        Holder<StructureSet> village = Registry.registerForHolder(sets,
                ResourceKey.create(sets.key(), Identifier.parse("villages")), new StructureSet());
        Holder<StructureSet> tower = Registry.registerForHolder(sets,
                ResourceKey.create(sets.key(), Identifier.parse("flattest:towers")), new StructureSet());
        Registry.registerForHolder(sets, ResourceKey.create(sets.key(), Identifier.parse("other:ruins")), new StructureSet());
        // Opts in flattest and minecraft; the other namespace is left out.
        FlatWorlds.placeStructures("flattest");
        FlatWorlds.placeStructures("minecraft");

        // The incoming stream already has village, so only tower is appended: village is not added
        // twice and other:ruins is excluded.
        assertEquals(List.of(village, tower), FlatWorlds.withModSets(Stream.of(village), sets).toList());
    }
}
