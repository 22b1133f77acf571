// Stand-in for AE2: appeng.api.storage.MEStorage, only what Golem Core uses.
package appeng.api.storage;

public interface MEStorage {
}
