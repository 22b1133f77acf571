// Stand-in for Minecraft 26.1: com.mojang.blaze3d.textures.GpuTexture, only what Golem Core uses.
package com.mojang.blaze3d.textures;

/** A GPU texture stand-in: holds its label and size; no pixels. */
public class GpuTexture implements AutoCloseable {
    private final String label;
    private final int width;
    private final int height;

    public GpuTexture(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth(int mipLevel) {
        return Math.max(1, width >> mipLevel);
    }

    public int getHeight(int mipLevel) {
        return Math.max(1, height >> mipLevel);
    }

    @Override
    public void close() {
    }
}
