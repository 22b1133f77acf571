// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.BlockModelRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A block state resolved for drawing; its model quads are the engine's and absent here. */
public class BlockModelRenderState {
    private @Nullable BlockState blockState;

    /** The block resolved into this state, or null when cleared. */
    public @Nullable BlockState blockState() {
        return blockState;
    }

    public void clear() {
        blockState = null;
    }

    void set(BlockState blockState) {
        this.blockState = blockState;
    }

    /** Submits the model's quads; there are none to submit here. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
    }
}
