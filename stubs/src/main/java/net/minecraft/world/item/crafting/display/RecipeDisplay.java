// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.display.RecipeDisplay, only what Golem Core uses.
package net.minecraft.world.item.crafting.display;

/** What the recipe book shows of a recipe. */
public interface RecipeDisplay {
}
