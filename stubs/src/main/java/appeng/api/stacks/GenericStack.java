// Stand-in for AE2: appeng.api.stacks.GenericStack, only what Golem Core uses.
package appeng.api.stacks;

public record GenericStack(AEKey what, long amount) {
}
