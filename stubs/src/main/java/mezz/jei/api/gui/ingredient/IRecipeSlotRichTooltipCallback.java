// Stand-in for JEI: mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback, only what Golem Core uses.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

@FunctionalInterface
public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView recipeSlotView, ITooltipBuilder tooltip);
}
