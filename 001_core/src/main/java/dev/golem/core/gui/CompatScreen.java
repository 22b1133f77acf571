/*
 * Routes each mouse, key, character and scroll event first to an overridable hook that takes a
 * wrapped input, then, for keys and characters, to the focused edit box, then to the vanilla
 * screen, stopping at the first that reports it handled. Clicks get one more hook after the
 * widgets. The edit box that input goes to is tracked in a field that setFocused replaces and
 * updateFocusedEditBox refreshes after keys and characters. The drawing hooks run after the
 * inherited background and after the inherited render state.
 */
package dev.golem.core.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Screen base that offers wrapped input hooks and routes keys and characters to the focused edit box.
 */
public abstract class CompatScreen extends Screen {
    /**
     * focusedEditBox prefers this over getFocused() while it is active and focused; setFocused
     * clears it when focus moves to anything but an edit box.
     */
    protected EditBox focusedEditBoxForInput;

    protected CompatScreen(Component title) {
        super(title);
    }

    protected void extractBackgroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    protected void extractForegroundCompat(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * These are the wrapped-input hooks; returning true claims the event, and the || chains below
     * then skip the later handlers.
     */
    protected boolean mouseClickedCompat(MouseInput event, boolean isDoubleClick) { return false; }
    protected boolean mouseClickedAfterWidgets(MouseInput event, boolean isDoubleClick) { return false; }
    protected boolean mouseReleasedCompat(MouseInput event) { return false; }
    protected boolean keyPressedCompat(KeyInput event) { return false; }
    protected boolean keyReleasedCompat(KeyInput event) { return false; }
    protected boolean charTypedCompat(CharInput event) { return false; }
    protected boolean mouseScrolledCompat(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Runs after the inherited background, so subclass drawing lands on top of it.
        extractBackgroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Runs only after the inherited render state has been extracted.
        extractForegroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        MouseInput input = new MouseInput(event);
        // mouseClickedAfterWidgets runs only when neither the first hook nor the inherited
        // handling claimed the click. Clicks do not refresh the tracked edit box.
        return mouseClickedCompat(input, isDoubleClick) || super.mouseClicked(event, isDoubleClick) || mouseClickedAfterWidgets(input, isDoubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return mouseReleasedCompat(new MouseInput(event)) || super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        KeyInput input = new KeyInput(event);
        // A focused edit box takes every key except escape and tab, so those still reach the
        // screen; the key counts as handled whatever the box returns.
        boolean handled = keyPressedCompat(input) || keyPressedFocusedEditBox(input) || super.keyPressed(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        KeyInput input = new KeyInput(event);
        boolean handled = keyReleasedCompat(input) || keyReleasedFocusedEditBox(input) || super.keyReleased(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        CharInput input = new CharInput(event);
        // Characters have no key filter: while a box is focused, every character goes to it and
        // counts as handled.
        boolean handled = charTypedCompat(input) || charTypedFocusedEditBox(input) || super.charTyped(event);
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
