// Stand-in for AE2: appeng.api.stacks.KeyCounter, only what Golem Core uses.
package appeng.api.stacks;

public class KeyCounter {
}
