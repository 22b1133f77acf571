// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.BushBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends VegetationBlock {
    public BushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
