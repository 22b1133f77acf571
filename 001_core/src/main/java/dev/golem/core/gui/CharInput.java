/*
 * Wraps a character event: the code point as a char, modifiers always zero, and the full event
 * passed on to an edit box.
 */
package dev.golem.core.gui;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;

/** Character input wrapper for the compatibility screens. */
public final class CharInput {
    private final char codePoint;
    private final int modifiers;
    private final CharacterEvent event;

    public CharInput(CharacterEvent event) {
        // The cast keeps only the low 16 bits, so 0x1F600 reads as 0xF600.
        this.codePoint = (char)event.codepoint();
        this.modifiers = 0;
        this.event = event;
    }

    public char codePoint() {
        return codePoint;
    }

    public int modifiers() {
        return modifiers;
    }

    public boolean charTyped(EditBox editBox) {
        return editBox.charTyped(event);
    }
}
