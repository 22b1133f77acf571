// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.TextureTarget, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(String label, int width, int height, boolean useDepth) {
        super(label, useDepth);
        createBuffers(width, height);
    }
}
