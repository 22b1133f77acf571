// Stand-in for Minecraft 26.1: com.mojang.blaze3d.buffers.GpuBuffer, only what Golem Core uses.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

/** A GPU buffer stand-in: keeps the bytes it was created with. */
public class GpuBuffer implements AutoCloseable {
    private final ByteBuffer data;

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
