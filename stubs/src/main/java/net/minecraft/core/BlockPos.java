// Stand-in for Minecraft 26.1: net.minecraft.core.BlockPos, only what Golem Core uses.
package net.minecraft.core;

public class BlockPos {
}
