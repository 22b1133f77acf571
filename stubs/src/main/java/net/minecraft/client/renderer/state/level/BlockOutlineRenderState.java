// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.BlockOutlineRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;

/** The outline of the block under the crosshair. */
public record BlockOutlineRenderState(BlockPos pos, boolean isTranslucent, boolean highContrast) {
}
