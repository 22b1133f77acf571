// Stand-in for Minecraft 26.1: net.minecraft.client.gui.render.pip.PictureInPictureRenderer, only what Golem Core uses.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

/** Renders one kind of picture-in-picture state into its own texture. */
public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    protected final MultiBufferSource.BufferSource bufferSource;

    protected PictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /** The state class this renderer draws. */
    public abstract Class<T> getRenderStateClass();

    protected abstract void renderToTexture(T state, PoseStack pose);

    /** How far down the texture the scene origin sits. */
    protected float getTranslateY(int height, int guiScale) {
        return height;
    }

    protected abstract String getTextureLabel();
}
