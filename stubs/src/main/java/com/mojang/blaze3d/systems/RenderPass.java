// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.RenderPass, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.jspecify.annotations.Nullable;

/** One pass into a colour (and maybe depth) attachment; each draw is kept on its device with what was bound. */
public class RenderPass implements AutoCloseable {
    private final GpuDevice device;
    private final java.util.Map<String, GpuTextureView> textures = new java.util.HashMap<>();
    private @Nullable RenderPipeline pipeline;
    private @Nullable GpuBuffer vertices;
    private boolean closed;

    RenderPass(GpuDevice device) {
        this.device = device;
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void bindTexture(String name, @Nullable GpuTextureView texture, @Nullable GpuSampler sampler) {
        textures.put(name, texture);
    }

    public void setVertexBuffer(int slot, GpuBuffer buffer) {
        vertices = buffer;
    }

    public void setUniform(String name, com.mojang.blaze3d.buffers.GpuBufferSlice slice) {
    }

    public void setUniform(String name, GpuBuffer buffer) {
    }

    public void enableScissor(int x, int y, int width, int height) {
    }

    public void setIndexBuffer(GpuBuffer buffer, com.mojang.blaze3d.vertex.VertexFormat.IndexType type) {
    }

    /** Checks the pass is open and has a pipeline, as draw does; keeps the index range. */
    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
        draw(firstIndex, indexCount);
    }

    /** Draws {@code vertexCount} vertices from {@code firstVertex}; needs a pipeline and an open pass. */
    public void draw(int firstVertex, int vertexCount) {
        if (closed) {
            throw new IllegalStateException("Render pass is closed");
        }
        if (pipeline == null) {
            throw new IllegalStateException("No pipeline set");
        }
        device.draws.add(new GpuDevice.Draw(pipeline, vertices, new java.util.HashMap<>(textures), firstVertex, vertexCount));
    }

    @Override
    public void close() {
        closed = true;
    }
}
