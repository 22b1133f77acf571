// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.RenderPass, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.jspecify.annotations.Nullable;

/** One pass into a colour (and maybe depth) attachment; draws nothing. */
public class RenderPass implements AutoCloseable {
    private @Nullable RenderPipeline pipeline;
    private boolean closed;

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void bindTexture(String name, @Nullable GpuTextureView texture, @Nullable GpuSampler sampler) {
    }

    public void setVertexBuffer(int slot, GpuBuffer buffer) {
    }

    public void setUniform(String name, com.mojang.blaze3d.buffers.GpuBufferSlice slice) {
    }

    public void setUniform(String name, GpuBuffer buffer) {
    }

    public void enableScissor(int x, int y, int width, int height) {
    }

    public void setIndexBuffer(GpuBuffer buffer, com.mojang.blaze3d.vertex.VertexFormat.IndexType type) {
    }

    /** Checks the pass is open and has a pipeline, as draw does. */
    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
        draw(baseVertex, indexCount);
    }

    /** Draws {@code vertexCount} vertices from {@code firstVertex}; needs a pipeline and an open pass. */
    public void draw(int firstVertex, int vertexCount) {
        if (closed) {
            throw new IllegalStateException("Render pass is closed");
        }
        if (pipeline == null) {
            throw new IllegalStateException("No pipeline set");
        }
    }

    @Override
    public void close() {
        closed = true;
    }
}
