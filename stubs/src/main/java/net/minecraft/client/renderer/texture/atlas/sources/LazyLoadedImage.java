// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.sources.LazyLoadedImage, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas.sources;

public class LazyLoadedImage {
}
