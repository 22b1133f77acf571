// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.SingleRecipeInput, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
