// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.blockentity.state;

/** What a block entity renderer extracted for one frame. */
public class BlockEntityRenderState {

    public net.minecraft.core.BlockPos blockPos = net.minecraft.core.BlockPos.ZERO;
    public int lightCoords;
}
