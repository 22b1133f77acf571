// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

public class SpriteResourceLoader {
}
