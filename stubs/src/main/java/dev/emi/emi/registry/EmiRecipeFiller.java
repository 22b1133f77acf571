// Stand-in for EMI: dev.emi.emi.registry.EmiRecipeFiller, only what Golem Core uses.
package dev.emi.emi.registry;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Fills a recipe into a screen; the stand-in has no handlers to fill with. */
public final class EmiRecipeFiller {
    private EmiRecipeFiller() {
    }

    public static boolean performFill(EmiRecipe recipe, AbstractContainerScreen<?> screen, EmiCraftContext.Type type,
            EmiCraftContext.Destination destination, int amount) {
        return false;
    }
}
