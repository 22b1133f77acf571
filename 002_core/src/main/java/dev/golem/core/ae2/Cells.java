/*
 * Reads the stored items out of an AE2 item storage cell stack and turns each one into a
 * CellContents.Stored entry holding a full stack and a long count. Non-cell items, cells of other
 * key types and cells AE2 cannot open all yield an empty list.
 */
package dev.golem.core.ae2;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.IBasicCellItem;
import appeng.api.storage.cells.StorageCell;

import dev.golem.core.storage.CellContents;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * AE2 storage-cell contents, read through AE2's own API.
 */
public final class Cells {

    private Cells() {}

    /** The contents of an AE2 item cell, or none when the item is no item cell. */
    public static List<CellContents.Stored> items(ItemStack cell) {
        if (!(cell.getItem() instanceof IBasicCellItem basic)
                || basic.getKeyType() != AEKeyType.items()) return List.of();
        StorageCell inventory = StorageCells.getCellInventory(cell, null);
        if (inventory == null) return List.of();
        List<CellContents.Stored> stored = new ArrayList<>();
        // Counts stay long, so totals above int range are kept exactly as AE2 reports them.
        for (Object2LongMap.Entry<AEKey> entry : inventory.getAvailableStacks()) {
            if (!(entry.getKey() instanceof AEItemKey key)) continue;
            stored.add(new CellContents.Stored(key.toStack(), entry.getLongValue()));
        }
        return stored;
    }
}
