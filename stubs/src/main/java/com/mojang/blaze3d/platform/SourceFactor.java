// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.SourceFactor, only what Golem Core uses.
package com.mojang.blaze3d.platform;

public enum SourceFactor {
    ZERO,
    ONE_MINUS_DST_COLOR,
    ONE,
    SRC_COLOR,
    SRC_ALPHA,
    ONE_MINUS_DST_ALPHA
}
