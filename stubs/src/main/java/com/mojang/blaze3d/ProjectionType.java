// Stand-in for Minecraft 26.1: com.mojang.blaze3d.ProjectionType, only what Golem Core uses.
package com.mojang.blaze3d;

public enum ProjectionType {
    PERSPECTIVE,
    ORTHOGRAPHIC
}
