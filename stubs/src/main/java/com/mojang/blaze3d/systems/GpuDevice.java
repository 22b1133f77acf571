// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.GpuDevice, only what Golem Core uses.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    /** One draw of a pass: its pipeline, the vertex buffer in slot 0, the textures by sampler name, the range drawn. */
    public record Draw(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, com.mojang.blaze3d.buffers.GpuBuffer vertices,
            java.util.Map<String, com.mojang.blaze3d.textures.GpuTextureView> textures, int first, int count) {
    }

    final java.util.List<Draw> draws = new java.util.ArrayList<>();

    /** The draws of every pass so far, oldest first. */
    public java.util.List<Draw> draws() {
        return java.util.List.copyOf(draws);
    }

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
        return new CommandEncoder(this);
    }
}
