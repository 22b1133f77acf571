// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.BufferBuilder, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
}
