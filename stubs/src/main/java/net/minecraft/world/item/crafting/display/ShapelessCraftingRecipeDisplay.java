// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay, only what Golem Core uses.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {
}
