// Stand-in for Minecraft 26.1: net.minecraft.client.gui.Font, only what Golem Core uses.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

/** Draws text from glyphs; the stand-in has no glyphs, so it draws nothing. */
public class Font {
    public void drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int lightCoords) {
    }

    /** The stand-in has no glyphs, so text takes no width. */
    public int width(Component text) {
        return 0;
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
