// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.LeavesBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
