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

    /** Quads are drawn as two triangles each: six indices per four vertices. */
    public DrawState drawState() {
        int indexCount = mode == VertexFormat.Mode.QUADS ? vertexCount / 4 * 6 : vertexCount;
        return new DrawState(format, vertexCount, indexCount, mode, VertexFormat.IndexType.least(vertexCount));
    }

    public record DrawState(VertexFormat format, int vertexCount, int indexCount, VertexFormat.Mode mode,
            VertexFormat.IndexType indexType) {
    }

    @Override
    public void close() {
    }
}
