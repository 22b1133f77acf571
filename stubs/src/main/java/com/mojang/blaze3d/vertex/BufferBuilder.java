// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.BufferBuilder, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jspecify.annotations.Nullable;

/**
 * Writes vertices into bytes laid out by its format, as the GPU would read them. Elements the
 * format lacks are skipped. {@link #buildOrThrow} hands the bytes over and ends the builder.
 */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final int vertexSize;
    private ByteBuffer data;
    private int vertices;
    private boolean building = true;

    public BufferBuilder(ByteBufferBuilder scratch, VertexFormat.Mode mode, VertexFormat format) {
        this(mode, format);
    }

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertexSize = format.getVertexSize();
        this.data = ByteBuffer.allocate(Math.max(1, vertexSize) * 64).order(ByteOrder.nativeOrder());
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building");
        }
        int end = (vertices + 1) * vertexSize;
        if (end > data.capacity()) {
            ByteBuffer grown = ByteBuffer.allocate(Math.max(end, data.capacity() * 2)).order(ByteOrder.nativeOrder());
            grown.put(data.duplicate().clear());
            data = grown;
        }
        vertices++;
        int at = offset(VertexFormatElement.POSITION);
        if (at >= 0) {
            data.putFloat(at, x).putFloat(at + 4, y).putFloat(at + 8, z);
        }
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        int at = offset(VertexFormatElement.COLOR);
        if (at >= 0) {
            data.put(at, (byte) red).put(at + 1, (byte) green).put(at + 2, (byte) blue).put(at + 3, (byte) alpha);
        }
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        int at = offset(VertexFormatElement.UV0);
        if (at >= 0) {
            data.putFloat(at, u).putFloat(at + 4, v);
        }
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return putShorts(VertexFormatElement.UV1, u, v);
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return putShorts(VertexFormatElement.UV2, u, v);
    }

    /** Each component is stored as a signed byte, -1..1 mapped to -127..127. */
    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        int at = offset(VertexFormatElement.NORMAL);
        if (at >= 0) {
            data.put(at, normalByte(x)).put(at + 1, normalByte(y)).put(at + 2, normalByte(z));
        }
        return this;
    }

    /** The vertices so far as a mesh, or null when there are none; ends the builder. */
    public @Nullable MeshData build() {
        if (!building) {
            throw new IllegalStateException("Not building");
        }
        building = false;
        if (vertices == 0) {
            return null;
        }
        ByteBuffer bytes = data.duplicate().clear().limit(vertices * vertexSize).slice().order(ByteOrder.nativeOrder());
        return new MeshData(bytes, vertices, mode, format);
    }

    /** As {@link #build}, but throws when there are no vertices. */
    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return mesh;
    }

    private VertexConsumer putShorts(VertexFormatElement element, int u, int v) {
        int at = offset(element);
        if (at >= 0) {
            data.putShort(at, (short) u).putShort(at + 2, (short) v);
        }
        return this;
    }

    /** The byte index of the current vertex's element, or -1 when the format lacks it. */
    private int offset(VertexFormatElement element) {
        if (vertices == 0) {
            throw new IllegalStateException("Not building a vertex: addVertex comes first");
        }
        int offset = format.getOffset(element);
        return offset < 0 ? -1 : (vertices - 1) * vertexSize + offset;
    }

    private static byte normalByte(float value) {
        return (byte) (int) (Math.max(-1.0F, Math.min(1.0F, value)) * 127.0F);
    }
}
