// Stand-in for Minecraft 26.1: net.minecraft.util.ARGB, only what Golem Core uses.
package net.minecraft.util;

/** Packed 32-bit colours, alpha in the top byte. */
public class ARGB {
    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    /** From 0..1 channels, each rounded down after scaling by 255. */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(as8Bit(alpha), as8Bit(red), as8Bit(green), as8Bit(blue));
    }

    private static int as8Bit(float value) {
        return (int) Math.floor(value * 255.0F);
    }
}
