// Stand-in for Minecraft 26.1: net.minecraft.network.chat.Style, only what Golem Core uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

/** A text style; the stand-in keeps the font and the formatting colour. */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final @Nullable FontDescription font;
    private final @Nullable ChatFormatting color;

    private @Nullable ClickEvent clickEvent;
    private boolean underlined;

    private Style(@Nullable FontDescription font, @Nullable ChatFormatting color) {
        this.font = font;
        this.color = color;
    }

    private Style copy(@Nullable FontDescription font, @Nullable ChatFormatting color) {
        Style style = new Style(font, color);
        style.clickEvent = clickEvent;
        style.underlined = underlined;
        return style;
    }

    public @Nullable ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withClickEvent(@Nullable ClickEvent clickEvent) {
        Style style = copy(font, color);
        style.clickEvent = clickEvent;
        return style;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Style withUnderlined(boolean underlined) {
        Style style = copy(font, color);
        style.underlined = underlined;
        return style;
    }

    public Style withColor(ChatFormatting color) {
        return applyFormat(color);
    }

    public @Nullable FontDescription getFont() {
        return font;
    }

    public Style withFont(@Nullable FontDescription font) {
        return copy(font, color);
    }

    public @Nullable ChatFormatting getColor() {
        return color;
    }

    /** A colour format becomes the style's colour. */
    public Style applyFormat(ChatFormatting format) {
        // Only colour formats change anything; Minecraft also applies bold, italic, underline and
        // the like, and RESET gives the empty style.
        return copy(font, format.getColor() != null ? format : color);
    }
}
