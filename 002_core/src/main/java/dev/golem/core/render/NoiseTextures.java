package dev.golem.core.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

/** Noise textures are sampled smoothly and tile, so a scrolled lookup wraps around. */
public final class NoiseTextures {
    private NoiseTextures() {}

    public static GpuSampler sampler() {
        return RenderSystem.getSamplerCache().getRepeat(FilterMode.LINEAR);
    }
}
