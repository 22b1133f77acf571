// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.AbstractTexture, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.jspecify.annotations.Nullable;

/** A texture the texture manager can bind: a view onto GPU pixels and the sampler to read them. */
public abstract class AbstractTexture {
    protected @Nullable GpuTextureView textureView;
    protected @Nullable GpuSampler sampler;

    public @Nullable GpuTextureView getTextureView() {
        return textureView;
    }

    public @Nullable GpuSampler getSampler() {
        return sampler;
    }
}
