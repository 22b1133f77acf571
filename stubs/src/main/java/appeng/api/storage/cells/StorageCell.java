// Stand-in for AE2: appeng.api.storage.cells.StorageCell, only what Golem Core uses.
package appeng.api.storage.cells;

import appeng.api.storage.MEStorage;

/** The inventory of one storage cell item. */
public interface StorageCell extends MEStorage {
}
