// Stand-in for EMI: dev.emi.emi.bom.MaterialNode, only what Golem Core uses.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;

public class MaterialNode {
    public EmiRecipe recipe;

    public MaterialNode(EmiRecipe recipe) {
        this.recipe = recipe;
    }
}
