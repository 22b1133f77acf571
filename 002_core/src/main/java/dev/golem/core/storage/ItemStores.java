package dev.golem.core.storage;

import dev.golem.core.ae2.Lookups;
import dev.golem.core.autocraft.CraftingMachines;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** Entry point onto {@link Lookups} for item stores, a no-op without the storage backend. */
public final class ItemStores {

    private ItemStores() {}

    /** Expose the blocks matching {@code carriers} as item stores through {@code ports}. */
    public static void exposeBlocks(
            final ItemStorePorts ports, final Predicate<Block> carriers) {
        // Without the backend this silently does nothing and the ports are never consulted.
        if (CraftingMachines.available()) {
            Lookups.exposeStores(ports, carriers);
        }
    }

    /** The item store at {@code pos} as seen through {@code face}, or {@code null} when none. */
    public static @Nullable ItemStore find(
            final ServerLevel level, final BlockPos pos, final @Nullable Direction face) {
        // Null means either no backend or no store at that position and face; callers cannot tell
        // which.
        return CraftingMachines.available() ? Lookups.findStore(level, pos, face) : null;
    }
}
