/*
 * Replaces the server's recipe map with a single smelting recipe and checks that Recipes answers
 * from it. The recipe is found by namespace and path, and the raw item smelts to a barrier. An
 * item without a recipe gives an empty result, and a 2×2 crafting query with a one-stack grid
 * comes back empty.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.SmeltingRecipe;

import org.junit.jupiter.api.Test;

class RecipesTest {
    @Test
    void lookupsGoThroughTheServersRecipesAndGridsMustFitTheirShape() {
        MinecraftServer server = Worlds.server();
        Item raw = new Item(new Item.Properties());
        ResourceKey<Recipe<?>> id = ResourceKey.create(ResourceKey.<Recipe<?>>createRegistryKey(Identifier.withDefaultNamespace("recipe")),
                Identifier.fromNamespaceAndPath("worldtest", "cook"));
        // The assignment replaces the whole map, so worldtest:cook is the only recipe the lookups
        // below can find.
        server.getRecipeManager().recipes = RecipeMap.create(List.of(
                new RecipeHolder<>(id, new SmeltingRecipe(Ingredient.of(raw), new ItemStack(Items.BARRIER), 0.1F, 200))));

        assertTrue(Recipes.hasRecipe(server.overworld(), "worldtest", "cook"));
        assertEquals(Items.BARRIER, Recipes.smeltingResult(server.overworld(), new ItemStack(raw)).orElseThrow().getItem());
        assertTrue(Recipes.smeltingResult(server.overworld(), new ItemStack(Items.BARRIER)).isEmpty());
        // A list of one stack cannot fill a 2 by 2 grid, so the result is an empty Optional rather
        // than an exception.
        assertTrue(Recipes.craftingResult(server.overworld(), 2, 2, List.of(ItemStack.EMPTY)).isEmpty());
    }
}
