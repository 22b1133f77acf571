// Stand-in for Minecraft 26.1: net.minecraft.network.chat.Component, only what Golem Core uses.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Chat text: literal or translatable, with appended parts. */
public interface Component {
    /** The plain text; a translatable part shows its fallback, or its key when it has none. */
    String getString();

    /** The stand-in lays out no text, so the sequence is empty. */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.EMPTY;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
