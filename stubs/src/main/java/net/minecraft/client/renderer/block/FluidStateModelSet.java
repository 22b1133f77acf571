// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.FluidStateModelSet, only what Golem Core uses.
package net.minecraft.client.renderer.block;

/** The fluid models; the stand-in loads none. */
public class FluidStateModelSet {
}
