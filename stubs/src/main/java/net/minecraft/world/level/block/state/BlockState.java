// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.BlockState, only what Golem Core uses.
package net.minecraft.world.level.block.state;

public class BlockState {
}
