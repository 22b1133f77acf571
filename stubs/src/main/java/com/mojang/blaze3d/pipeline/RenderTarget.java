// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.RenderTarget, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.jspecify.annotations.Nullable;

/** A colour attachment and, when {@link #useDepth}, a depth attachment of one size. */
public abstract class RenderTarget {
    public final boolean useDepth;
    public int width;
    public int height;
    protected final String label;
    protected @Nullable GpuTexture colorTexture;
    protected @Nullable GpuTextureView colorTextureView;
    protected @Nullable GpuTexture depthTexture;
    protected @Nullable GpuTextureView depthTextureView;

    protected RenderTarget(String label, boolean useDepth) {
        this.label = label;
        this.useDepth = useDepth;
    }

    /** Drops the attachments and makes new ones of the given size. */
    public void createBuffers(int width, int height) {
        destroyBuffers();
        this.width = width;
        this.height = height;
        colorTexture = new GpuTexture(label + " / Color", width, height);
        colorTextureView = new GpuTextureView(colorTexture);
        if (useDepth) {
            depthTexture = new GpuTexture(label + " / Depth", width, height);
            depthTextureView = new GpuTextureView(depthTexture);
        }
    }

    public void destroyBuffers() {
        if (colorTexture != null) colorTexture.close();
        if (depthTexture != null) depthTexture.close();
        colorTexture = null;
        colorTextureView = null;
        depthTexture = null;
        depthTextureView = null;
    }

    /** Copies the other target's depth into this one; a GPU copy, so nothing to do here. */
    public void copyDepthFrom(RenderTarget other) {
    }

    public @Nullable GpuTexture getColorTexture() {
        return colorTexture;
    }

    public @Nullable GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public @Nullable GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }
}
