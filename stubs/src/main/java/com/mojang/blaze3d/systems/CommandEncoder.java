// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.CommandEncoder, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public class CommandEncoder {
    private final GpuDevice device;

    CommandEncoder(GpuDevice device) {
        this.device = device;
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, OptionalInt clearColor) {
        return new RenderPass(device);
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, OptionalInt clearColor,
            @Nullable GpuTextureView depthTexture, OptionalDouble clearDepth) {
        return new RenderPass(device);
    }

    /** Copies a region of one texture into another; a GPU copy, so nothing to do here. */
    public void writeToBuffer(com.mojang.blaze3d.buffers.GpuBufferSlice slice, java.nio.ByteBuffer data) {
        if (data.remaining() > slice.length()) {
            throw new IllegalArgumentException("Writing " + data.remaining() + " bytes into a slice of " + slice.length());
        }
        slice.buffer().write(slice.offset(), data);
    }

    /**
     * Empty in this stub, so the texture keeps its contents, while the real encoder clears it to
     * the given colour.
     */
    public void clearColorTexture(GpuTexture texture, int argb) {
    }

    /**
     * Copies nothing here, unlike the real encoder.
     */
    public void copyTextureToTexture(GpuTexture source, GpuTexture destination, int mipLevel,
            int destX, int destY, int sourceX, int sourceY, int width, int height) {
    }
}
