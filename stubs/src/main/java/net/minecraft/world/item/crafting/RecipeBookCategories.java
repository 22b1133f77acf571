// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeBookCategories, only what Golem Core uses.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory();

    private RecipeBookCategories() {
    }
}
