// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.DynamicUniforms, only what Golem Core uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;

import java.nio.ByteBuffer;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

/** Per-draw transform blocks: model-view, colour modulator, model offset and texture matrix. */
public class DynamicUniforms {
    private static final int TRANSFORM_BYTES = 160;

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset,
            Matrix4fc textureMatrix) {
        // Each call makes a fresh buffer here, where the real class writes the block into shared
        // uniform storage it reuses.
        ByteBuffer bytes = ByteBuffer.allocate(TRANSFORM_BYTES);
        Std140Builder.intoBuffer(bytes)
                .putMat4f(modelView)
                .putVec4(colorModulator.x(), colorModulator.y(), colorModulator.z(), colorModulator.w())
                .putVec4(modelOffset.x(), modelOffset.y(), modelOffset.z(), 0.0F)
                .putMat4f(textureMatrix);
        bytes.rewind();
        GpuBuffer buffer = new GpuBuffer(bytes);
        return buffer.slice(0, TRANSFORM_BYTES);
    }
}
