// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.Transparency, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

public enum Transparency {
    NONE,
    TRANSPARENT,
    TRANSLUCENT
}
