package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/** Recipe checks and quick recipe results. */
public final class Recipes {
    private Recipes() {
    }

    public static boolean hasRecipe(Level level, String namespace, String path) {
        Identifier id = Ids.of(namespace, path);
        // Client levels have no server, so they report no recipe.
        if (level.getServer() == null) return false;
        return level.getServer().getRecipeManager().getRecipes().stream()
                .anyMatch(recipe -> recipe.id().identifier().equals(id));
    }

    public static Optional<ItemStack> smeltingResult(Level level, ItemStack input) {
        if (input.isEmpty()) return Optional.empty();
        if (level instanceof ServerLevel server) {
            // Results are copied so the caller owns the stack. Recipes that assemble an empty
            // stack count as no result.
            return server.recipeAccess()
                    .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                    .map(holder -> holder.value().assemble(new SingleRecipeInput(input)))
                    .filter(stack -> !stack.isEmpty())
                    .map(ItemStack::copy);
        }
        // Client levels never compute results.
        return Optional.empty();
    }

    public static Optional<ItemStack> craftingResult(Level level, ItemStack input) {
        if (input.isEmpty()) return Optional.empty();
        if (level instanceof ServerLevel server) {
            // Crafting recipes are matched against a 1x1 crafting grid holding the stack.
            CraftingInput grid = CraftingInput.of(1, 1, java.util.List.of(input));
            return server.recipeAccess()
                    .getRecipeFor(RecipeType.CRAFTING, grid, level)
                    .map(holder -> holder.value().assemble(grid))
                    .filter(stack -> !stack.isEmpty())
                    .map(ItemStack::copy);
        }
        return Optional.empty();
    }

    /**
     * The crafting result for a grid of the given shape; empty when the shape does not fit the
     * inputs or nothing matches.
     */
    public static Optional<ItemStack> craftingResult(Level level, int width, int height, List<ItemStack> inputs) {
        // The inputs must fill the grid exactly: 3 by 3 needs 9 stacks. A zero or negative side
        // gives empty.
        if (width <= 0 || height <= 0 || inputs.size() != width * height) return Optional.empty();
        if (level instanceof ServerLevel server) {
            CraftingInput grid = CraftingInput.of(width, height, inputs);
            return server.recipeAccess()
                    .getRecipeFor(RecipeType.CRAFTING, grid, level)
                    .map(holder -> holder.value().assemble(grid))
                    .filter(stack -> !stack.isEmpty())
                    .map(ItemStack::copy);
        }
        return Optional.empty();
    }

    /**
     * The matching crafting recipe's remaining items for the grid; empty when nothing matches.
     */
    public static Optional<List<ItemStack>> craftingRemainders(Level level, int width, int height, List<ItemStack> inputs) {
        if (width <= 0 || height <= 0 || inputs.size() != width * height) return Optional.empty();
        if (level instanceof ServerLevel server) {
            CraftingInput grid = CraftingInput.of(width, height, inputs);
            return server.recipeAccess()
                    .getRecipeFor(RecipeType.CRAFTING, grid, level)
                    .map(holder -> List.copyOf(holder.value().getRemainingItems(grid)));
        }
        return Optional.empty();
    }

    /**
     * One crafting recipe that matches a grid, carrying the recipe itself so it can be checked
     * against the grid again later.
     */
    public record CraftingMatch(Object recipe, String id) {}

    /**
     * Every crafting recipe matching the grid, in the order the recipe access lists them.
     */
    public static List<CraftingMatch> craftingMatches(Level level, int width, int height, List<ItemStack> inputs) {
        if (width <= 0 || height <= 0 || inputs.size() != width * height) return List.of();
        if (level instanceof ServerLevel server) {
            List<CraftingMatch> matches = new ArrayList<>();
            CraftingInput grid = CraftingInput.of(width, height, inputs);
            for (RecipeHolder<?> holder : server.recipeAccess().getRecipes()) {
                // The type is checked first, so only crafting recipes reach the unchecked cast.
                if (holder.value().getType() != RecipeType.CRAFTING) continue;
                @SuppressWarnings("unchecked")
                Recipe<CraftingInput> recipe = (Recipe<CraftingInput>) holder.value();
                if (recipe.matches(grid, level)) {
                    // The id is stored in "namespace:path" form.
                    matches.add(new CraftingMatch(recipe, holder.id().identifier().toString()));
                }
            }
            return matches;
        }
        return List.of();
    }

    /**
     * Reassembles the result of a matched recipe against the current grid, or empty once it no
     * longer {@code matches}. No recipe lookup is made.
     */
    @SuppressWarnings("unchecked")
    public static Optional<ItemStack> craftingResult(Level level, CraftingMatch match, int width, int height, List<ItemStack> inputs) {
        if (width <= 0 || height <= 0 || inputs.size() != width * height) return Optional.empty();
        if (!(level instanceof ServerLevel)) return Optional.empty();
        CraftingInput grid = CraftingInput.of(width, height, inputs);
        Recipe<CraftingInput> recipe = (Recipe<CraftingInput>) match.recipe();
        // The grid may have changed since the match was found, so the recipe is checked against it
        // again before assembling.
        if (!recipe.matches(grid, level)) return Optional.empty();
        ItemStack result = recipe.assemble(grid);
        return result.isEmpty() ? Optional.empty() : Optional.of(result.copy());
    }
}
