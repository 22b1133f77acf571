// Stand-in for AE2: appeng.api.AECapabilities, only what Golem Core uses.
package appeng.api;

public class AECapabilities {
}
