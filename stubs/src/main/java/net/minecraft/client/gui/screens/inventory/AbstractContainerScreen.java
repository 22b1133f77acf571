// Stand-in for Minecraft 26.1: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, only what Golem Core uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen over a menu, with its image size; it draws its labels and tooltip over the widgets. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected final Inventory playerInventory;
    protected int imageWidth;
    protected int imageHeight;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        this(menu, playerInventory, title, 176, 166);
    }

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        extractLabels(graphics, mouseX, mouseY);
        extractTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Empty here; Minecraft draws the title and inventory label.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }
}
