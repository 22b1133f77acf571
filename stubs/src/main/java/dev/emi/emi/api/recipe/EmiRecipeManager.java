// Stand-in for EMI: dev.emi.emi.api.recipe.EmiRecipeManager, only what Golem Core uses.
package dev.emi.emi.api.recipe;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.Identifier;

/** Looks recipes up among those it holds. */
public class EmiRecipeManager {
    /**
     * Recipes and categories here are only what callers add to these lists, unlike EMI, whose
     * manager is an interface filled from recipes that plugins register.
     */
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();

    public List<EmiRecipeCategory> getCategories() {
        return categories;
    }

    public List<EmiRecipe> getRecipes(EmiRecipeCategory category) {
        return recipes.stream().filter(recipe -> recipe.getCategory() == category).toList();
    }

    public EmiRecipe getRecipe(Identifier id) {
        return recipes.stream().filter(recipe -> id.equals(recipe.getId())).findFirst().orElse(null);
    }

    public List<EmiRecipe> getRecipesByInput(EmiStack stack) {
        return recipes.stream().filter(recipe -> holds(recipe.getInputs(), stack)).toList();
    }

    public List<EmiRecipe> getRecipesByOutput(EmiStack stack) {
        return recipes.stream().filter(recipe -> holds(recipe.getOutputs(), stack)).toList();
    }

    private static boolean holds(List<? extends EmiIngredient> ingredients, EmiStack stack) {
        for (EmiIngredient ingredient : ingredients) {
            for (EmiStack candidate : ingredient.getEmiStacks()) {
                if (candidate.getKey().equals(stack.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }
}
