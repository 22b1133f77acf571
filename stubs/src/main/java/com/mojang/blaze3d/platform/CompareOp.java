// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.CompareOp, only what Golem Core uses.
package com.mojang.blaze3d.platform;

public enum CompareOp {
    ALWAYS_PASS,
    LESS_THAN,
    EQUAL,
    GREATER_THAN,
    LESS_THAN_OR_EQUAL
}
