// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.ColorTargetState, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

/** Blending and write mask (bits 1, 2, 4, 8 = red, green, blue, alpha) of a colour target. */
public record ColorTargetState(Optional<BlendFunction> blendFunction, int writeMask) {
    public static final int WRITE_ALL = 15;

    public ColorTargetState(BlendFunction blendFunction) {
        this(Optional.of(blendFunction), WRITE_ALL);
    }
}
