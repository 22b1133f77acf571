// Stand-in for Minecraft 26.1: com.mojang.blaze3d.buffers.GpuBuffer, only what Golem Core uses.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

/** A GPU buffer stand-in: keeps the bytes it was created with. */
public class GpuBuffer implements AutoCloseable {
    private final ByteBuffer data;

    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_VERTEX = 32;
    public static final int USAGE_INDEX = 64;
    public static final int USAGE_UNIFORM = 128;

    /** A zero-filled buffer of the given size. */
    public GpuBuffer(long size) {
        this(ByteBuffer.allocate((int) size));
    }

    public long size() {
        return data.capacity();
    }

    public GpuBufferSlice slice(long offset, long length) {
        if (offset < 0 || length < 0 || offset + length > data.capacity()) {
            throw new IllegalArgumentException("Slice " + offset + "+" + length + " outside a buffer of " + data.capacity());
        }
        return new GpuBufferSlice(this, offset, length);
    }

    /** Copies bytes in at the given offset. */
    public void write(long offset, ByteBuffer bytes) {
        ByteBuffer target = data.duplicate();
        target.position((int) offset);
        target.put(bytes.duplicate());
    }

    public GpuBuffer(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer data() {
        return data.asReadOnlyBuffer();
    }

    @Override
    public void close() {
    }
}
