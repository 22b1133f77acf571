// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeManager, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;

/** Holds the loaded recipes. */
public class RecipeManager {
    public RecipeMap recipes = RecipeMap.EMPTY;

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }

    /** Every recipe here is enabled, so nothing is dropped. */
    public void finalizeRecipeLoading(FeatureFlagSet enabledFeatures) {
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : getRecipes()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
