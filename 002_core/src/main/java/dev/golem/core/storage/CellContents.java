package dev.golem.core.storage;

import dev.golem.core.ae2.Cells;
import dev.golem.core.autocraft.CraftingMachines;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * What a storage cell holds. Delegates to {@link Cells} when the storage backend is available;
 * otherwise a cell holds nothing.
 */
public final class CellContents {

    private CellContents() {}

    /** A stored item type with its count. */
    public record Stored(ItemStack type, long count) {}

    /** What {@code cell} holds. Empty when the storage backend is unavailable. */
    public static List<Stored> items(final ItemStack cell) {
        // Cells is only reached when the backend is available; otherwise every cell reads as
        // empty.
        if (CraftingMachines.available()) {
            return Cells.items(cell);
        }
        return List.of();
    }
}
