// Stand-in for Minecraft 26.1: com.mojang.blaze3d.textures.GpuTextureView, only what Golem Core uses.
package com.mojang.blaze3d.textures;

public class GpuTextureView {
    private final GpuTexture texture;

    public GpuTextureView(GpuTexture texture) {
        this.texture = texture;
    }

    public GpuTexture texture() {
        return texture;
    }
}
