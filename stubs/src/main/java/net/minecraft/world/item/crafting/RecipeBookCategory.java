// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeBookCategory, only what Golem Core uses.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategory {
}
