// Stand-in for JEI: mezz.jei.api.gui.ingredient.IRecipeSlotView, only what Golem Core uses.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();
}
