// Stand-in for JEI: mezz.jei.api.recipe.IRecipeManager, only what Golem Core uses.
package mezz.jei.api.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.ItemStack;

/** Keeps the runtime's categories, recipes and catalysts, per recipe type. */
public class IRecipeManager {
    public final Map<IRecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipeList) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(recipeList);
    }

    @SuppressWarnings("unchecked")
    public <R> IRecipeLookup<R> createRecipeLookup(IRecipeType<R> recipeType) {
        return new IRecipeLookup<>((List<R>) recipes.getOrDefault(recipeType, List.of()));
    }

    public IRecipeLookup<ItemStack> createRecipeCatalystLookup(IRecipeType<?> recipeType) {
        return new IRecipeLookup<>(catalysts.getOrDefault(recipeType, List.of()));
    }

    public IRecipeCategory<?> getRecipeCategory(IRecipeType<?> recipeType) {
        return categories.get(recipeType);
    }
}
