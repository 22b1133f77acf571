// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.model.BlockDisplayContext, only what Golem Core uses.
package net.minecraft.client.renderer.block.model;

public class BlockDisplayContext {
}
