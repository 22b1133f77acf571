// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.GpuDevice, only what Golem Core uses.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
