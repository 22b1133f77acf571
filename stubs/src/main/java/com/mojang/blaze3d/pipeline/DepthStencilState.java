// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.DepthStencilState, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.CompareOp;

public record DepthStencilState(CompareOp depthTest, boolean writeDepth) {
    /** Depth-tested (less or equal) and depth-written. */
    public static final DepthStencilState DEFAULT = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true);
}
