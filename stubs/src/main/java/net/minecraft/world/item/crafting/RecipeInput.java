// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeInput, only what Golem Core uses.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
