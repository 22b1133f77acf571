// Stand-in for JEI: mezz.jei.api.ingredients.IIngredientType, only what Golem Core uses.
package mezz.jei.api.ingredients;

@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
