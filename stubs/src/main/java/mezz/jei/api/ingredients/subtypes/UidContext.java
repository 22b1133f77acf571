// Stand-in for JEI: mezz.jei.api.ingredients.subtypes.UidContext, only what Golem Core uses.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient,
    Recipe
}
