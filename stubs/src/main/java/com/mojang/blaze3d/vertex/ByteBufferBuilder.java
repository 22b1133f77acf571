// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.ByteBufferBuilder, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

/** Scratch memory a BufferBuilder writes into; the stand-in builder keeps its own heap bytes. */
public class ByteBufferBuilder implements AutoCloseable {
    private final int capacity;

    private ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    public static ByteBufferBuilder exactlySized(int bytes) {
        return new ByteBufferBuilder(bytes);
    }

    public int capacity() {
        return capacity;
    }

    @Override
    public void close() {
    }
}
