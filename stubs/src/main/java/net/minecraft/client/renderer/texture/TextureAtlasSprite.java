// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.TextureAtlasSprite, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
