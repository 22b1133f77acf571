// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.MeshData, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

/** The finished vertices of a {@link BufferBuilder}: bytes laid out by {@link #format}. */
public record MeshData(ByteBuffer vertexBuffer, int vertexCount, VertexFormat.Mode mode, VertexFormat format)
        implements AutoCloseable {
    @Override
    public ByteBuffer vertexBuffer() {
        return vertexBuffer.duplicate().order(vertexBuffer.order());
    }

    @Override
    public void close() {
    }
}
