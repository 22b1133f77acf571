// Stand-in for AE2: appeng.api.networking.security.IActionSource, only what Golem Core uses.
package appeng.api.networking.security;

/** Who acts on a storage; the empty source names nobody. */
public interface IActionSource {
    static IActionSource empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements IActionSource {
        INSTANCE
    }
}
