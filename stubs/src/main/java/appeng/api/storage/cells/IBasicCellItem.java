// Stand-in for AE2: appeng.api.storage.cells.IBasicCellItem, only what Golem Core uses.
package appeng.api.storage.cells;

import appeng.api.stacks.AEKeyType;

/** Implemented by cell items: the kind of keys the cell stores. */
public interface IBasicCellItem {
    AEKeyType getKeyType();
}
