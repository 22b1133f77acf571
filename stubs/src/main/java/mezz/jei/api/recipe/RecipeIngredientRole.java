// Stand-in for JEI: mezz.jei.api.recipe.RecipeIngredientRole, only what Golem Core uses.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CRAFTING_STATION
}
