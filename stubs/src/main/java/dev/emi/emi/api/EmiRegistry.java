// Stand-in for EMI: dev.emi.emi.api.EmiRegistry, only what Golem Core uses.
package dev.emi.emi.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.Comparison;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeManager;

/** Hands plugins the game's recipes; keeps what a plugin registers: categories, workstations, recipes, stacks, removals, handlers, comparisons. */
public class EmiRegistry {
    /**
     * Registrations are only collected in these public lists and maps, and nothing reaches EmiApi
     * unless a caller copies it there. In EMI, the registry feeds them into its recipe manager and
     * index.
     */
    public record Handler(MenuType<?> menuType, EmiRecipeHandler<?> handler) {
    }

    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    public final List<EmiStack> stacks = new ArrayList<>();
    public final List<Predicate<EmiStack>> removals = new ArrayList<>();
    public final List<Handler> handlers = new ArrayList<>();
    public final Map<Object, Comparison> comparisons = new LinkedHashMap<>();
    public final Map<Class<?>, EmiIngredientSerializer<?>> serializers = new LinkedHashMap<>();
    /** The game's recipes, which the host hands over before plugins register. */
    public RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    public void addEmiStack(EmiStack stack) {
        stacks.add(stack);
    }

    /**
     * Only stores the predicate; EMI itself hides every matching stack from its index.
     */
    public void removeEmiStacks(Predicate<EmiStack> predicate) {
        removals.add(predicate);
    }

    public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler) {
        handlers.add(new Handler(type, handler));
    }

    public void setDefaultComparison(Object key, Comparison comparison) {
        comparisons.put(key, comparison);
    }

    public <T extends EmiIngredient> void addIngredientSerializer(Class<T> clazz, EmiIngredientSerializer<T> serializer) {
        serializers.put(clazz, serializer);
    }
}
