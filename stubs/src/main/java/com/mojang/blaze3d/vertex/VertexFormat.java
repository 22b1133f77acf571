// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.VertexFormat, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Elements laid out one after another in the order added, plus trailing padding bytes. */
public final class VertexFormat {
    private final int[] offsets = new int[VertexFormatElement.COUNT];
    private final int vertexSize;

    private VertexFormat(List<VertexFormatElement> elements, int padding) {
        Arrays.fill(offsets, -1);
        int offset = 0;
        for (VertexFormatElement element : elements) {
            offsets[element.id()] = offset;
            offset += element.byteSize();
        }
        this.vertexSize = offset + padding;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getVertexSize() {
        return vertexSize;
    }

    /** The byte offset of {@code element} in a vertex, or -1 when the format lacks it. */
    public int getOffset(VertexFormatElement element) {
        return offsets[element.id()];
    }

    /** Hands the vertex bytes to the GPU: the stand-in buffer keeps a copy. */
    public GpuBuffer uploadImmediateVertexBuffer(ByteBuffer vertices) {
        ByteBuffer copy = ByteBuffer.allocate(vertices.remaining()).order(vertices.order());
        copy.put(vertices.duplicate()).flip();
        return new GpuBuffer(copy);
    }

    public static final class Builder {
        private final List<VertexFormatElement> elements = new ArrayList<>();
        private int padding;

        private Builder() {
        }

        /** Adds an element under its shader attribute name; the stand-in keeps only the layout. */
        public Builder add(String name, VertexFormatElement element) {
            elements.add(element);
            return this;
        }

        public Builder padding(int bytes) {
            padding += bytes;
            return this;
        }

        public VertexFormat build() {
            return new VertexFormat(elements, padding);
        }
    }

    public enum IndexType {
        SHORT,
        INT;

        /** The smallest type that indexes the given number of vertices. */
        public static IndexType least(int vertices) {
            return (vertices & 0xFFFF0000) != 0 ? INT : SHORT;
        }
    }

    public enum Mode {
        LINES,
        DEBUG_LINES,
        TRIANGLES,
        QUADS
    }
}
