// Stand-in for EMI: dev.emi.emi.api.widget.SlotWidget, only what Golem Core uses.
package dev.emi.emi.api.widget;

import java.util.List;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/** A slot widget: keeps its ingredient, position, background choice and recipe context. */
public class SlotWidget extends Widget {
    protected final EmiIngredient stack;
    protected final int x;
    protected final int y;
    protected boolean drawBack = true;
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public SlotWidget drawBack(boolean drawBack) {
        this.drawBack = drawBack;
        return this;
    }

    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    public EmiRecipe getRecipe() {
        return recipe;
    }

    /** The tooltip shown over this slot. */
    public List<ClientTooltipComponent> getTooltip(int mouseX, int mouseY) {
        List<ClientTooltipComponent> components = new java.util.ArrayList<>();
        addSlotTooltip(components);
        return components;
    }

    protected void addSlotTooltip(List<ClientTooltipComponent> components) {
    }
}
