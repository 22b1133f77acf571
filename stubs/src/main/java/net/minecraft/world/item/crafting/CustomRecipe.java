// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.CustomRecipe, only what Golem Core uses.
package net.minecraft.world.item.crafting;

/** A crafting recipe whose rule is code, not data. */
public abstract class CustomRecipe implements CraftingRecipe {
}
