// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.VegetationBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class VegetationBlock extends Block {
    public VegetationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Plants stand on solid ground. */
    protected boolean canSurvive(net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos) {
        return !level.getBlockState(pos.below()).isAir();
    }
}
