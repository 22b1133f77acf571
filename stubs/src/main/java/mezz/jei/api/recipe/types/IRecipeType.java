// Stand-in for JEI: mezz.jei.api.recipe.types.IRecipeType, only what Golem Core uses.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(Identifier uid, Class<? extends T> recipeClass) {
        return new Simple<>(uid, recipeClass);
    }

    /** Equal when uid and recipe class are equal. */
    record Simple<T>(Identifier getUid, Class<? extends T> getRecipeClass) implements IRecipeType<T> {
    }
}
