// Stand-in for JEI: mezz.jei.api.runtime.IRecipesGui, only what Golem Core uses.
package mezz.jei.api.runtime;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;

/** Keeps the recipe types last shown. */
public class IRecipesGui {
    public final List<IRecipeType<?>> shown = new ArrayList<>();

    public void showTypes(List<IRecipeType<?>> recipeTypes) {
        shown.clear();
        shown.addAll(recipeTypes);
    }
}
