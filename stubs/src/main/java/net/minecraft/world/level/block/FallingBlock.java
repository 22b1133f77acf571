// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.FallingBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block that falls when unsupported. */
public abstract class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract MapCodec<? extends FallingBlock> codec();
}
