// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.GpuDevice, only what Golem Core uses.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    /** A buffer holding a copy of the given bytes. */
    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<String> label, int usage,
            java.nio.ByteBuffer data) {
        java.nio.ByteBuffer copy = java.nio.ByteBuffer.allocate(data.remaining()).order(data.order());
        copy.put(data.duplicate()).flip();
        return new com.mojang.blaze3d.buffers.GpuBuffer(copy);
    }

    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<String> label, int usage, long size) {
        return new com.mojang.blaze3d.buffers.GpuBuffer(size);
    }

    public int getUniformOffsetAlignment() {
        return 256;
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
