// Stand-in for AE2: appeng.api.stacks.AEFluidKey, only what Golem Core uses.
package appeng.api.stacks;

public class AEFluidKey {
}
