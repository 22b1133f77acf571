// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.RenderSystem, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.joml.Matrix4fStack;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/** The render state of the one render thread: device, model-view stack, projection and fog. */
public final class RenderSystem {
    /** When set, draws meant for the main target's colour (and depth) go to these instead. */
    public static @Nullable GpuTextureView outputColorTextureOverride;
    public static @Nullable GpuTextureView outputDepthTextureOverride;

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLER_CACHE = new SamplerCache();
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static @Nullable GpuBufferSlice projectionMatrixBuffer;
    private static ProjectionType projectionType = ProjectionType.PERSPECTIVE;
    private static @Nullable GpuBufferSlice shaderFog;

    private RenderSystem() {
    }

    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static final ScissorState SCISSOR_STATE = new ScissorState();

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    public static ScissorState getScissorStateForRenderTypeDraws() {
        return SCISSOR_STATE;
    }

    /**
     * Binds nothing in this stub; the real method sets the projection, fog and other shared
     * uniform blocks on the pass.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    /**
     * A new index buffer each call here, where the real method hands out one shared buffer per
     * mode.
     */
    public static AutoStorageIndexBuffer getSequentialBuffer(com.mojang.blaze3d.vertex.VertexFormat.Mode mode) {
        return new AutoStorageIndexBuffer(mode);
    }

    /** Index buffers for sequential draws: for quads two triangles (six indices) per four vertices. */
    public static final class AutoStorageIndexBuffer {
        private final com.mojang.blaze3d.vertex.VertexFormat.Mode mode;
        private com.mojang.blaze3d.vertex.VertexFormat.IndexType type = com.mojang.blaze3d.vertex.VertexFormat.IndexType.SHORT;

        AutoStorageIndexBuffer(com.mojang.blaze3d.vertex.VertexFormat.Mode mode) {
            this.mode = mode;
        }

        /** A buffer of at least {@code indexCount} indices, written as ints. */
        public com.mojang.blaze3d.buffers.GpuBuffer getBuffer(int indexCount) {
            // Indices are written as four-byte ints here whatever type() reports, while the real
            // buffer stores them in that type.
            type = com.mojang.blaze3d.vertex.VertexFormat.IndexType.least(indexCount);
            java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(indexCount * 4);
            for (int i = 0; i < indexCount; i++) {
                int index = i;
                if (mode == com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS) {
                    int quad = i / 6;
                    index = quad * 4 + new int[]{0, 1, 2, 2, 3, 0}[i % 6];
                }
                bytes.putInt(index);
            }
            bytes.flip();
            return new com.mojang.blaze3d.buffers.GpuBuffer(bytes);
        }

        public com.mojang.blaze3d.vertex.VertexFormat.IndexType type() {
            return type;
        }
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLER_CACHE;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    public static Matrix4fc getModelViewMatrix() {
        return MODEL_VIEW_STACK;
    }

    public static void setProjectionMatrix(@Nullable GpuBufferSlice buffer, ProjectionType type) {
        projectionMatrixBuffer = buffer;
        projectionType = type;
    }

    public static @Nullable GpuBufferSlice getProjectionMatrixBuffer() {
        return projectionMatrixBuffer;
    }

    public static ProjectionType getProjectionType() {
        return projectionType;
    }

    public static void setShaderFog(@Nullable GpuBufferSlice fog) {
        shaderFog = fog;
    }

    public static @Nullable GpuBufferSlice getShaderFog() {
        return shaderFog;
    }
}
