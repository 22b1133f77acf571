// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.DestFactor, only what Golem Core uses.
package com.mojang.blaze3d.platform;

public enum DestFactor {
    ZERO,
    ONE_MINUS_SRC_COLOR,
    ONE,
    ONE_MINUS_SRC_ALPHA
}
