// Stand-in for AE2: appeng.api.implementations.blockentities.ICraftingMachine, only what Golem Core uses.
package appeng.api.implementations.blockentities;

public interface ICraftingMachine {
}
