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
 * Compatibility subclass of {@link Screen}, the GUI counterpart of
 * {@link CompatContainerMenu}.
 *
 * <p>Rendering goes through {@code extractBackground} / {@code extractRenderState} fed a
 * {@link GuiGraphicsExtractor}; subclasses hook in via {@link #extractBackgroundCompat} /
 * {@link #extractForegroundCompat}. Input arrives as {@link MouseButtonEvent} / {@link KeyEvent} /
 * {@link CharacterEvent} values, which are wrapped and handed to the {@code ...Compat} hooks before
 * the default handling runs. Key and character input also goes to the focused {@link EditBox}
 * before the default handling.
 */
public abstract class CompatScreen extends Screen {
    /**
     * Last EditBox given focus through setFocused. It is kept so key and character input can still
     * reach it while getFocused() returns something else, and it is used only while the box itself
     * reports active and focused.
     */
    protected EditBox focusedEditBoxForInput;

    protected CompatScreen(final Component title) {
        super(title);
    }

    /** Called from {@code extractBackground}: background pass, behind the widget tree. */
    protected void extractBackgroundCompat(
            final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
    }

    /** Called from {@code extractRenderState}: foreground pass, over the widget tree. */
    protected void extractForegroundCompat(
            final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
    }

    /** Replaces {@code mouseClicked}; runs before the default handling. */
    protected boolean mouseClickedCompat(final MouseInput input, final boolean doubleClick) {
        return false;
    }

    /** Runs after the default handling; last chance for a click nothing else consumed. */
    protected boolean mouseClickedAfterWidgets(final MouseInput input, final boolean doubleClick) {
        return false;
    }

    /** Replaces {@code mouseReleased}; runs before the default handling. */
    protected boolean mouseReleasedCompat(final MouseInput input) {
        return false;
    }

    /** Replaces {@code keyPressed}; runs before the default handling. */
    protected boolean keyPressedCompat(final KeyInput input) {
        return false;
    }

    /** Replaces {@code keyReleased}; runs before the default handling. */
    protected boolean keyReleasedCompat(final KeyInput input) {
        return false;
    }

    /** Replaces {@code charTyped}; runs before the default handling. */
    protected boolean charTypedCompat(final CharInput input) {
        return false;
    }

    /** Replaces {@code mouseScrolled(...4)}; runs before the default handling. */
    protected boolean mouseScrolledCompat(
            final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        return false;
    }

    /** Whether the vanilla menu background is drawn. Return false for screens that paint
     * their own background and don't want the menu backdrop. */
    protected boolean menuBackground() {
        return true;
    }

    @Override
    public void extractBackground(
            final GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick) {
        // When menuBackground() returns false, the vanilla backdrop is skipped but
        // extractBackgroundCompat still runs.
        if (menuBackground())
            super.extractBackground(graphics, mouseX, mouseY, partialTick);
        extractBackgroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(
            final GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick) {
        // Super runs first, so the foreground hook draws over the widgets.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        extractForegroundCompat(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        final MouseInput input = new MouseInput(event);
        // Short-circuits: mouseClickedAfterWidgets runs only when neither the hook nor the default
        // handling consumed the click.
        return mouseClickedCompat(input, doubleClick)
                || super.mouseClicked(event, doubleClick)
                || mouseClickedAfterWidgets(input, doubleClick);
    }

    @Override
    public boolean mouseReleased(final MouseButtonEvent event) {
        return mouseReleasedCompat(new MouseInput(event)) || super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        final KeyInput input = new KeyInput(event);
        // The subclass hook wins over the focused edit box, and the edit box wins over the default
        // handling. A key the edit box does not consume falls through to super.
        final boolean handled = keyPressedCompat(input) || keyPressedFocusedEditBox(input) || super.keyPressed(event);
        // Runs whichever handler took the key, since any of the three may have moved focus.
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean keyReleased(final KeyEvent event) {
        final KeyInput input = new KeyInput(event);
        final boolean handled = keyReleasedCompat(input) || keyReleasedFocusedEditBox(input) || super.keyReleased(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean charTyped(final CharacterEvent event) {
        final CharInput input = new CharInput(event);
        // Every character goes to a focused edit box, while keys are filtered by
        // EditBoxInput.consumesKey. So super.charTyped sees characters only when no usable edit
        // box is focused.
        final boolean handled = charTypedCompat(input) || charTypedFocusedEditBox(input) || super.charTyped(event);
        updateFocusedEditBox();
        return handled;
    }

    @Override
    public boolean mouseScrolled(
            final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        return mouseScrolledCompat(mouseX, mouseY, scrollX, scrollY)
                || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Prefers the cached box, then the screen's current focus. Returns null when neither is an
     * active, focused EditBox.
     */
    private EditBox focusedEditBox() {
        if (this.focusedEditBoxForInput != null
                && this.focusedEditBoxForInput.isActive()
                && this.focusedEditBoxForInput.isFocused()) {
            return this.focusedEditBoxForInput;
        }

        return getFocused() instanceof EditBox editBox && editBox.isActive() && editBox.isFocused()
                ? editBox
                : null;
    }

    @Override
    public void setFocused(final GuiEventListener focused) {
        super.setFocused(focused);
        // Any focus that is not an EditBox, including null, clears the cache.
        this.focusedEditBoxForInput = focused instanceof EditBox editBox ? editBox : null;
    }

    /**
     * Adopts the current focus if it is a usable EditBox, and otherwise keeps the cached box only
     * while it still reports focus. A cached box that is merely inactive stays cached, but
     * focusedEditBox() skips it.
     */
    private void updateFocusedEditBox() {
        if (getFocused() instanceof EditBox editBox && editBox.isActive() && editBox.isFocused()) {
            this.focusedEditBoxForInput = editBox;
        } else if (this.focusedEditBoxForInput == null || !this.focusedEditBoxForInput.isFocused()) {
            this.focusedEditBoxForInput = null;
        }
    }

    private boolean keyPressedFocusedEditBox(final KeyInput input) {
        final EditBox editBox = focusedEditBox();
        if (editBox != null && EditBoxInput.consumesKey(input.key())) {
            input.keyPressed(editBox);
            return true;
        }

        return false;
    }

    private boolean keyReleasedFocusedEditBox(final KeyInput input) {
        final EditBox editBox = focusedEditBox();
        if (editBox != null && EditBoxInput.consumesKey(input.key())) {
            input.keyReleased(editBox);
            return true;
        }

        return false;
    }

    private boolean charTypedFocusedEditBox(final CharInput input) {
        final EditBox editBox = focusedEditBox();
        if (editBox == null) {
            return false;
        }

        input.charTyped(editBox);
        return true;
    }
}
