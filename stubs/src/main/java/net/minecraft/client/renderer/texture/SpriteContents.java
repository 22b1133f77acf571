// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.SpriteContents, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

public class SpriteContents {
}
