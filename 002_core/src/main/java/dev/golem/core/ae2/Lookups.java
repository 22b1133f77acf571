package dev.golem.core.ae2;

import dev.golem.core.autocraft.CraftingMachinePorts;
import dev.golem.core.storage.ItemStore;
import dev.golem.core.storage.ItemStorePorts;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * The AE2 bridge: Golem crafting machines and item stores are exposed to AE2, and AE2
 * storage is read back as item stores. Which blocks qualify is the carrier predicate.
 */
public final class Lookups {

    private Lookups() {}

    /** Expose crafting machines as AE2 crafting machines on every block the predicate accepts. */
    public static void exposeMachines(CraftingMachinePorts ports, Predicate<Block> carriers) {
        // This only adds a listener; the carrier predicate runs later, when capabilities are
        // registered.
        NeoLookups.exposeMachines(ports, carriers);
    }

    /** Whether an AE2 machine is exposed at this block face. */
    public static boolean machineExposed(ServerLevel level, BlockPos pos, @Nullable Direction side) {
        // Reports any AE2 crafting machine at the face, not only ones exposed through this bridge.
        return NeoLookups.machineExposed(level, pos, side);
    }

    /** Expose item stores as AE2 storage on every block the predicate accepts. */
    public static void exposeStores(ItemStorePorts ports, Predicate<Block> carriers) {
        NeoLookups.exposeStores(ports, carriers);
    }

    /** The item store behind a block face, when AE2 exposes one there. */
    public static @Nullable ItemStore findStore(ServerLevel level, BlockPos pos, @Nullable Direction side) {
        // A face without AE2 storage yields null rather than an empty store.
        return StoreAdapter.view(NeoLookups.findStore(level, pos, side));
    }
}
