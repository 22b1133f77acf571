// Stand-in for EMI: dev.emi.emi.api.recipe.EmiPlayerInventory, only what Golem Core uses.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiStack;

public class EmiPlayerInventory {
    public final List<EmiStack> stacks;

    public EmiPlayerInventory(List<EmiStack> stacks) {
        this.stacks = stacks;
    }
}
