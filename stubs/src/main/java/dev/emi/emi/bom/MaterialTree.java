// Stand-in for EMI: dev.emi.emi.bom.MaterialTree, only what Golem Core uses.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;

public class MaterialTree {
    public MaterialNode goal;

    public MaterialTree(EmiRecipe recipe) {
        this.goal = new MaterialNode(recipe);
    }
}
