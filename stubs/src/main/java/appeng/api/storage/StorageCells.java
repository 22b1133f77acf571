// Stand-in for AE2: appeng.api.storage.StorageCells, only what Golem Core uses.
package appeng.api.storage;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/** The registered cell handlers; the first that knows a cell opens it. */
public final class StorageCells {
    private static final List<ICellHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private StorageCells() {
    }

    public static void addCellHandler(ICellHandler handler) {
        HANDLERS.add(handler);
    }

    /** The cell's inventory, or null when no handler knows the item. */
    public static StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
        for (ICellHandler handler : HANDLERS) {
            if (handler.isCell(stack)) return handler.getCellInventory(stack, host);
        }
        return null;
    }
}
