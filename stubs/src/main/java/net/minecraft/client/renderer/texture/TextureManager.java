// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.TextureManager, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Textures by id. The game loads an unknown id from its file; the stand-in reads no packs, so it
 * gives and keeps a plain 16x16 texture for it.
 */
public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    public AbstractTexture getTexture(Identifier id) {
        return textures.computeIfAbsent(id, key -> new AbstractTexture() {
            {
                textureView = new GpuTextureView(new GpuTexture(key.toString(), 16, 16));
                sampler = RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST);
            }
        });
    }
}
