// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteSource, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

public interface SpriteSource {
    public interface DiscardableLoader {
    }
}
