// Stand-in for EMI: dev.emi.emi.api.recipe.handler.StandardRecipeHandler, only what Golem Core uses.
package dev.emi.emi.api.recipe.handler;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** A handler that fills crafting slots from input slots; the stand-in checks and moves nothing. */
public interface StandardRecipeHandler<T extends AbstractContainerMenu> extends EmiRecipeHandler<T> {
    List<Slot> getInputSources(T handler);

    List<Slot> getCraftingSlots(T handler);

    @Override
    default EmiPlayerInventory getInventory(AbstractContainerScreen<T> screen) {
        List<EmiStack> stacks = new ArrayList<>();
        for (Slot slot : getInputSources(screen.getMenu())) {
            stacks.add(EmiStack.of(slot.getItem()));
        }
        return new EmiPlayerInventory(stacks);
    }

    /**
     * Both defaults here always return false. EMI's own defaults check the recipe's inputs against
     * the player's stacks and fill the crafting slots.
     */
    @Override
    default boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) {
        return false;
    }

    @Override
    default boolean craft(EmiRecipe recipe, EmiCraftContext<T> context) {
        return false;
    }
}
