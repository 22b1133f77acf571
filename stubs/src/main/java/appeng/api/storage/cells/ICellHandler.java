// Stand-in for AE2: appeng.api.storage.cells.ICellHandler, only what Golem Core uses.
package appeng.api.storage.cells;

import net.minecraft.world.item.ItemStack;

/** Opens the inventory of the cell items it knows. */
public interface ICellHandler {
    boolean isCell(ItemStack stack);

    StorageCell getCellInventory(ItemStack stack, ISaveProvider host);
}
