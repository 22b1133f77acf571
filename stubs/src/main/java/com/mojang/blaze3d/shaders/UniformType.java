// Stand-in for Minecraft 26.1: com.mojang.blaze3d.shaders.UniformType, only what Golem Core uses.
package com.mojang.blaze3d.shaders;

public enum UniformType {
    UNIFORM_BUFFER
}
