// Stand-in for JEI: mezz.jei.api.registration.IRecipeRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;

/** Keeps the recipes it is given, per recipe type. */
public class IRecipeRegistration {
    public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipeList) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(recipeList);
    }
}
