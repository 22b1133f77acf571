// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeType, only what Golem Core uses.
package net.minecraft.world.item.crafting;

/** A recipe type is a key: compared by identity. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
