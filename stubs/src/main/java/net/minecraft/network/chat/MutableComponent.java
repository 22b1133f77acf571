// Stand-in for Minecraft 26.1: net.minecraft.network.chat.MutableComponent, only what Golem Core uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    public MutableComponent withStyle(Style style) {
        // Replaces the style, whereas Minecraft's withStyle(Style) merges it onto the current one.
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        // Args are ignored, while Minecraft formats them into translated text.
        StringBuilder out = new StringBuilder(text != null ? text : fallback != null ? fallback : key);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Style is not compared, unlike Minecraft.
        return o instanceof MutableComponent other && Objects.equals(text, other.text) && Objects.equals(key, other.key)
                && Objects.equals(fallback, other.fallback) && Arrays.equals(args, other.args) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, fallback, Arrays.hashCode(args), siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(style.applyFormat(format));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return withStyle(change.apply(style));
    }
}
