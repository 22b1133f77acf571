// Stand-in for Minecraft 26.1: net.minecraft.client.gui.render.pip.PictureInPictureRenderer, only what Golem Core uses.
package net.minecraft.client.gui.render.pip;

public class PictureInPictureRenderer<T> {
}
