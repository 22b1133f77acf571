// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.match.ItemMatch, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.match;

import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Finds items in recipes. */
public interface ItemMatch extends ReplacementMatch {
    boolean matches(RecipeMatchContext cx, ItemStack stack, boolean exact);

    boolean matches(RecipeMatchContext cx, Ingredient ingredient, boolean exact);
}
