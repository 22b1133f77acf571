// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeHolder, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
}
