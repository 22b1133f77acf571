// Stand-in for JEI: mezz.jei.api.recipe.IFocusFactory, only what Golem Core uses.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public class IFocusFactory {
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> ingredientType, V ingredient) {
        return new IFocus<>(role, ingredientType, ingredient);
    }
}
