// Stand-in for AE2: appeng.api.storage.cells.ISaveProvider, only what Golem Core uses.
package appeng.api.storage.cells;

/** The host a cell inventory saves its changes through. */
public interface ISaveProvider {
    void saveChanges();
}
