/*
 * Routes each mouse, key, character and scroll event first to an overridable hook that takes a
 * wrapped input, then, for keys and characters, to the focused edit box, then to the vanilla
 * screen, stopping at the first that reports it handled. The edit box that input goes to is
 * tracked in a field that setFocused replaces and updateFocusedEditBox refreshes after clicks,
 * keys and characters. No background is drawn, and subclass tooltips are drawn before the
 * inherited ones.
 */
package dev.golem.core.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Container screen base that offers wrapped input hooks and routes keys and characters to the focused edit box.
 */
public abstract class CompatContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    /**
     * focusedEditBox prefers this over getFocused() while it is active and focused; setFocused
     * clears it when focus moves to anything but an edit box.
     */
    protected EditBox focusedEditBoxForInput;

    protected CompatContainerScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    protected CompatContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(menu, inventory, title, imageWidth, imageHeight);
    }

    /**
     * Empty, so nothing is drawn behind the menu unless a subclass overrides this.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /**
     * Final so that subclasses add tooltips only through extractOwnTooltip, which always runs
     * before the inherited tooltip.
     */
    @Override
    protected final void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        extractOwnTooltip(graphics, mouseX, mouseY);
        super.extractTooltip(graphics, mouseX, mouseY);
    }

    /**
     * These are the wrapped-input hooks; returning true claims the event, and the || chains below
     * then skip the edit box and vanilla handling.
     */
    protected boolean mouseClicked(MouseInput event, boolean isDoubleClick) { return false; }
    protected boolean mouseReleased(MouseInput event) { return false; }
    protected boolean keyPressed(KeyInput event) { return false; }
    protected boolean keyReleased(KeyInput event) { return false; }
    protected boolean charTyped(CharInput event) { return false; }
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // Focus is refreshed after the vanilla click, which may have moved focus onto or off an
        // edit box.
        boolean handled = mouseClicked(new MouseInput(event), isDoubleClick) || super.mouseClicked(event, isDoubleClick);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return mouseReleased(new MouseInput(event)) || super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        KeyInput input = new KeyInput(event);
        // A focused edit box takes every key except escape and tab, so those still reach the
        // screen; the key counts as handled whatever the box returns.
        boolean handled = keyPressed(input) || keyPressedFocusedEditBox(input) || super.keyPressed(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        KeyInput input = new KeyInput(event);
        boolean handled = keyReleased(input) || keyReleasedFocusedEditBox(input) || super.keyReleased(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        CharInput input = new CharInput(event);
        // Characters have no key filter: while a box is focused, every character goes to it and
        // counts as handled.
        boolean handled = charTyped(input) || charTypedFocusedEditBox(input) || super.charTyped(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return mouseScrolledCompat(mouseX, mouseY, scrollX, scrollY) || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Falls back to the screen's focused listener when the tracked box is missing, inactive or
     * unfocused; null means no box takes input.
     */
    private EditBox focusedEditBox() {
        if (focusedEditBoxForInput != null && focusedEditBoxForInput.isActive() && focusedEditBoxForInput.isFocused()) {
            return focusedEditBoxForInput;
        }
        return getFocused() instanceof EditBox editBox && editBox.isActive() && editBox.isFocused() ? editBox : null;
    }

    @Override
    public void setFocused(GuiEventListener focused) {
        super.setFocused(focused);
        focusedEditBoxForInput = focused instanceof EditBox editBox ? editBox : null;
    }

    private void updateFocusedEditBox() {
        // A tracked box that no longer matches getFocused() is kept while it still reports focus,
        // and is dropped once it does not.
        if (getFocused() instanceof EditBox editBox && editBox.isActive() && editBox.isFocused()) {
            focusedEditBoxForInput = editBox;
        } else if (focusedEditBoxForInput == null || !focusedEditBoxForInput.isFocused()) {
            focusedEditBoxForInput = null;
        }
    }

    private boolean keyPressedFocusedEditBox(KeyInput event) {
        EditBox editBox = focusedEditBox();
        if (editBox != null && EditBoxInput.consumesKey(event.key())) {
            event.keyPressed(editBox);
            return true;
        }
        return false;
    }

    private boolean keyReleasedFocusedEditBox(KeyInput event) {
        EditBox editBox = focusedEditBox();
        if (editBox != null && EditBoxInput.consumesKey(event.key())) {
            event.keyReleased(editBox);
            return true;
        }
        return false;
    }

    private boolean charTypedFocusedEditBox(CharInput event) {
        EditBox editBox = focusedEditBox();
        if (editBox == null) return false;
        event.charTyped(editBox);
        return true;
    }
}
