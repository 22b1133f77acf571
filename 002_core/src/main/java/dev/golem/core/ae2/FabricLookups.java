/*
 * Registers fallback providers with AE2's sided crafting-machine and ME-storage lookups. For any
 * block that passes the given predicate, each fallback wraps what the core ports return at that
 * position in an AE2 adapter. The two query helpers resolve through the same lookups, so they also
 * see these fallbacks.
 */
package dev.golem.core.ae2;

import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.storage.MEStorage;

import dev.golem.core.autocraft.CraftingMachinePorts;
import dev.golem.core.storage.ItemStorePorts;

import java.util.function.Predicate;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.jspecify.annotations.Nullable;

/** AE2 Fabric binding for the core's neutral port implementations. */
final class FabricLookups {
    private FabricLookups() {}

    static void exposeMachines(CraftingMachinePorts ports, Predicate<class_2248> carriers) {
        // On a non-server level, or for a block the predicate rejects, the fallback returns null.
        ICraftingMachine.SIDED.registerFallback((level, pos, state, be, side) ->
                level instanceof class_3218 server && carriers.test(state.method_26204())
                        ? MachineAdapter.of(ports.at(server, pos, state, be, side)) : null);
    }

    /** Whether AE2 can resolve a crafting machine at {@code pos}. */
    static boolean machineExposed(class_3218 level, class_2338 pos, @Nullable class_2350 side) {
        // The block entity currently at pos is fetched from the level and passed along with the
        // side.
        return ICraftingMachine.of(level, pos, side, level.method_8321(pos)) != null;
    }

    static void exposeStores(ItemStorePorts ports, Predicate<class_2248> carriers) {
        MEStorage.SIDED.registerFallback((level, pos, state, be, side) ->
                level instanceof class_3218 server && carriers.test(state.method_26204())
                        ? StoreAdapter.of(ports.at(server, pos, state, be, side)) : null);
    }

    /** Resolve through AE2's registered provider, including Golem Core's fallback. */
    static @Nullable MEStorage findStore(class_3218 level, class_2338 pos, @Nullable class_2350 side) {
        return MEStorage.SIDED.find(level, pos, side);
    }
}
