// Stand-in for Minecraft 26.1: com.mojang.blaze3d.textures.GpuSampler, only what Golem Core uses.
package com.mojang.blaze3d.textures;

/** A sampler stand-in: its filter and whether it clamps at the edge. */
public record GpuSampler(FilterMode filter, boolean clampToEdge) {
}
