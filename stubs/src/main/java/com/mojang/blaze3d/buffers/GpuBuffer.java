// Stand-in for Minecraft 26.1: com.mojang.blaze3d.buffers.GpuBuffer, only what Golem Core uses.
package com.mojang.blaze3d.buffers;

public class GpuBuffer {
}
