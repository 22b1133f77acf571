// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.MovingBlockRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.block;

public class MovingBlockRenderState {
}
