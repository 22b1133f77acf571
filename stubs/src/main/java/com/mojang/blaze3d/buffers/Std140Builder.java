// Stand-in for Minecraft 26.1: com.mojang.blaze3d.buffers.Std140Builder, only what Golem Core uses.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

import org.joml.Matrix4fc;

/** Writes values into a buffer in std140 layout: vec4 and ivec4 aligned to 16 bytes, mat4 as four columns. */
public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static Std140Builder intoBuffer(ByteBuffer buffer) {
        return new Std140Builder(buffer);
    }

    public Std140Builder putMat4f(Matrix4fc matrix) {
        align(16);
        matrix.get(buffer.position(), buffer);
        buffer.position(buffer.position() + 64);
        return this;
    }

    public Std140Builder putVec4(float x, float y, float z, float w) {
        align(16);
        buffer.putFloat(x).putFloat(y).putFloat(z).putFloat(w);
        return this;
    }

    public Std140Builder putIVec4(int x, int y, int z, int w) {
        align(16);
        buffer.putInt(x).putInt(y).putInt(z).putInt(w);
        return this;
    }

    private void align(int alignment) {
        int position = buffer.position();
        buffer.position((position + alignment - 1) / alignment * alignment);
    }
}
