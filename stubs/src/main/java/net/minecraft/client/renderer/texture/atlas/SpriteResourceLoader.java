// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

/** Reads sprite files and their metadata for the atlas being stitched. */
public interface SpriteResourceLoader {
}
