// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.AbstractTexture, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
}
