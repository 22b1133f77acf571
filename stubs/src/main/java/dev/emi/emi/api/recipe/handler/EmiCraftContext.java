// Stand-in for EMI: dev.emi.emi.api.recipe.handler.EmiCraftContext, only what Golem Core uses.
package dev.emi.emi.api.recipe.handler;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class EmiCraftContext<T extends AbstractContainerMenu> {
    public enum Type {
        CRAFTABLE,
        FILL_BUTTON
    }

    public enum Destination {
        NONE,
        CURSOR,
        INVENTORY
    }

    private final AbstractContainerScreen<T> screen;
    private final Type type;
    private final int amount;

    public EmiCraftContext(AbstractContainerScreen<T> screen, Type type, int amount) {
        this.screen = screen;
        this.type = type;
        this.amount = amount;
    }

    public AbstractContainerScreen<T> getScreen() {
        return screen;
    }

    public T getScreenHandler() {
        return screen.getMenu();
    }

    public Type getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
