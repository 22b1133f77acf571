// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.jspecify.annotations.Nullable;

/** A GUI element drawn off screen into a texture, then blitted over (x0, y0)..(x1, y1). */
public interface PictureInPictureRenderState {
    int x0();

    int y0();

    int x1();

    int y1();

    float scale();

    @Nullable ScreenRectangle scissorArea();

    @Nullable ScreenRectangle bounds();

    /** The rectangle (x0, y0)..(x1, y1), cut to the scissor area when there is one. */
    static @Nullable ScreenRectangle getBounds(int x0, int y0, int x1, int y1, @Nullable ScreenRectangle scissorArea) {
        ScreenRectangle bounds = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
        return scissorArea == null ? bounds : scissorArea.intersection(bounds);
    }
}
