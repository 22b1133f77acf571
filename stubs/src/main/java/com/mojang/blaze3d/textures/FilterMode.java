// Stand-in for Minecraft 26.1: com.mojang.blaze3d.textures.FilterMode, only what Golem Core uses.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST,
    LINEAR
}
