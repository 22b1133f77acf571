// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.TextureManager, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Textures by id; the stand-in loads none from packs, so only registered ids resolve. */
public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    public @Nullable AbstractTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
