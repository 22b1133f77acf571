// Stand-in for AE2: appeng.api.storage.cells.StorageCell, only what Golem Core uses.
package appeng.api.storage.cells;

public class StorageCell {
}
