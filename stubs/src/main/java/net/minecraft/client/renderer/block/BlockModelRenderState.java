// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.BlockModelRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.block;

public class BlockModelRenderState {
}
