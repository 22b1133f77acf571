// Stand-in for JEI: mezz.jei.api.runtime.IIngredientManager, only what Golem Core uses.
package mezz.jei.api.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;

/** Keeps the ingredients removed at runtime. */
public class IIngredientManager {
    public final List<Object> removed = new ArrayList<>();

    public <V> void removeIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        removed.addAll(ingredients);
    }
}
