// Stand-in for JEI: mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter, only what Golem Core uses.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface IIngredientSubtypeInterpreter<T> {
    String apply(T ingredient, UidContext context);
}
