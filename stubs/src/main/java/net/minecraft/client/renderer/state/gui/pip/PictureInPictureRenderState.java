// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.gui.pip;

public interface PictureInPictureRenderState {
}
