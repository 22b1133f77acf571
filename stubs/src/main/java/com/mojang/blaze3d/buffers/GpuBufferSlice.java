// Stand-in for Minecraft 26.1: com.mojang.blaze3d.buffers.GpuBufferSlice, only what Golem Core uses.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}
