// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.TextureAtlas, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/**
 * Sprites stitched into one texture. The stand-in stitches no sources, so the atlas holds just
 * the missing sprite, covering all of it, and every lookup falls back to that.
 */
public class TextureAtlas extends AbstractTexture {
    public static final Identifier LOCATION_PARTICLES = Identifier.withDefaultNamespace("textures/atlas/particles.png");
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    private final Identifier location;
    private final TextureAtlasSprite missing;

    public TextureAtlas(Identifier location) {
        this.location = location;
        SpriteContents missingContents = MissingTextureAtlasSprite.create();
        this.missing = new TextureAtlasSprite(location, missingContents,
                missingContents.width(), missingContents.height(), 0, 0);
    }

    public Identifier location() {
        return location;
    }

    public TextureAtlasSprite getSprite(Identifier id) {
        return missing;
    }
}
