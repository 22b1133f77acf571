// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.sprite.Material, only what Golem Core uses.
package net.minecraft.client.resources.model.sprite;

public class Material {
    private final net.minecraft.resources.Identifier texture;
    private final boolean forceTranslucent;

    public Material(net.minecraft.resources.Identifier texture) {
        this(texture, false);
    }

    public Material(net.minecraft.resources.Identifier texture, boolean forceTranslucent) {
        this.texture = texture;
        this.forceTranslucent = forceTranslucent;
    }

    public net.minecraft.resources.Identifier texture() {
        return texture;
    }

    public boolean forceTranslucent() {
        return forceTranslucent;
    }

    /** A material with its sprite looked up in the atlas. */
    public record Baked(Material material, net.minecraft.client.renderer.texture.TextureAtlasSprite sprite) {
    }
}
