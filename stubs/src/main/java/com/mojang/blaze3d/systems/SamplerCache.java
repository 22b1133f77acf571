// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.SamplerCache, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.EnumMap;
import java.util.Map;

/** Hands out one shared sampler per setting. */
public class SamplerCache {
    private final Map<FilterMode, GpuSampler> clampToEdge = new EnumMap<>(FilterMode.class);
    private final Map<FilterMode, GpuSampler> repeat = new EnumMap<>(FilterMode.class);

    public GpuSampler getClampToEdge(FilterMode filter) {
        return clampToEdge.computeIfAbsent(filter, mode -> new GpuSampler(mode, true));
    }

    public GpuSampler getRepeat(FilterMode filter) {
        return repeat.computeIfAbsent(filter, mode -> new GpuSampler(mode, false));
    }
}
