// Stand-in for EMI: dev.emi.emi.bom.BoM, only what Golem Core uses.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;

/** The recipe tree; setting a goal that supports trees starts a tree for it. */
public final class BoM {
    public static MaterialTree tree;

    private BoM() {
    }

    public static void setGoal(EmiRecipe recipe) {
        tree = recipe.supportsRecipeTree() ? new MaterialTree(recipe) : null;
    }
}
