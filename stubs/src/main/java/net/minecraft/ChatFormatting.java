// Stand-in for Minecraft 26.1: net.minecraft.ChatFormatting, only what Golem Core uses.
package net.minecraft;

/** Chat colours and styles, with their RGB where they are colours. */
public enum ChatFormatting {
    AQUA(0x55FFFF),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
