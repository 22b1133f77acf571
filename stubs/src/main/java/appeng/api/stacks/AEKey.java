// Stand-in for AE2: appeng.api.stacks.AEKey, only what Golem Core uses.
package appeng.api.stacks;

public class AEKey {
}
