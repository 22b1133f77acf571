// Stand-in for JEI: mezz.jei.api.recipe.IFocus, only what Golem Core uses.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

/** A looked-up ingredient in a role. */
public record IFocus<V>(RecipeIngredientRole role, IIngredientType<V> type, V value) {
}
