// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeManager, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import java.util.Collection;

import net.minecraft.world.flag.FeatureFlagSet;

/** Holds the loaded recipes. */
public class RecipeManager {
    public RecipeMap recipes = RecipeMap.EMPTY;

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }

    /** Every recipe here is enabled, so nothing is dropped. */
    public void finalizeRecipeLoading(FeatureFlagSet enabledFeatures) {
    }
}
