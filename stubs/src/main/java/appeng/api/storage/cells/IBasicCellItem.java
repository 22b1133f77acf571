// Stand-in for AE2: appeng.api.storage.cells.IBasicCellItem, only what Golem Core uses.
package appeng.api.storage.cells;

public class IBasicCellItem {
}
