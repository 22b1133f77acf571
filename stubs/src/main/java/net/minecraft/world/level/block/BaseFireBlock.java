// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.BaseFireBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Fire: burns what stands in it. */
public abstract class BaseFireBlock extends Block {
    private final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    public abstract MapCodec<? extends BaseFireBlock> codec();
}
