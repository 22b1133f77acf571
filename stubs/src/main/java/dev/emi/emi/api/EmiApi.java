// Stand-in for EMI: dev.emi.emi.api.EmiApi, only what Golem Core uses.
package dev.emi.emi.api;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

/** EMI's runtime: its recipe manager and index; the stand-in has no screens to display. */
public final class EmiApi {
    private static final EmiRecipeManager RECIPE_MANAGER = new EmiRecipeManager();
    private static final List<EmiStack> INDEX = new ArrayList<>();
    private static String searchText = "";

    private EmiApi() {
    }

    public static EmiRecipeManager getRecipeManager() {
        return RECIPE_MANAGER;
    }

    public static List<EmiStack> getIndexStacks() {
        return INDEX;
    }

    public static void displayRecipes(EmiIngredient stack) {
    }

    public static void displayUses(EmiIngredient stack) {
    }

    public static void displayRecipeCategory(EmiRecipeCategory category) {
    }

    public static String getSearchText() {
        return searchText;
    }

    public static void setSearchText(String text) {
        searchText = text;
    }
}
