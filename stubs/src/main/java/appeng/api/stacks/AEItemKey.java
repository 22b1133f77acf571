// Stand-in for AE2: appeng.api.stacks.AEItemKey, only what Golem Core uses.
package appeng.api.stacks;

public class AEItemKey {
}
