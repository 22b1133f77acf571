// Stand-in for AE2: appeng.api.stacks.AEKeyType, only what Golem Core uses.
package appeng.api.stacks;

public class AEKeyType {
}
