// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.AtlasManager, only what Golem Core uses.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

/** The client's texture atlases by id, each made on first use. */
public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public net.minecraft.client.renderer.texture.TextureAtlasSprite get(net.minecraft.client.resources.model.sprite.SpriteId sprite) {
        return getAtlasOrThrow(sprite.atlasLocation()).getSprite(sprite.texture());
    }

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        return atlases.computeIfAbsent(id, TextureAtlas::new);
    }
}
