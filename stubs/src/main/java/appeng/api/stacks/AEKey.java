// Stand-in for AE2: appeng.api.stacks.AEKey, only what Golem Core uses.
package appeng.api.stacks;

/** A kind of resource without an amount; keys are compared by value. */
public abstract class AEKey {
    public abstract AEKeyType getType();
}
