// Stand-in for AE2: appeng.api.storage.StorageCells, only what Golem Core uses.
package appeng.api.storage;

public class StorageCells {
}
