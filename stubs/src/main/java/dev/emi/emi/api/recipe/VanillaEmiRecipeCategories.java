// Stand-in for EMI: dev.emi.emi.api.recipe.VanillaEmiRecipeCategories, only what Golem Core uses.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.Identifier;

public final class VanillaEmiRecipeCategories {
    public static final EmiRecipeCategory SMELTING = new EmiRecipeCategory(Identifier.withDefaultNamespace("smelting"), EmiStack.EMPTY);

    private VanillaEmiRecipeCategories() {
    }
}
