// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.FireBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fire, and the flammability table it reads: how readily each block catches and burns. */
public class FireBlock extends BaseFireBlock {
    private final Map<Block, Integer> igniteOdds = new IdentityHashMap<>();
    private final Map<Block, Integer> burnOdds = new IdentityHashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties, 1.0F);
    }

    @Override
    public MapCodec<? extends BaseFireBlock> codec() {
        return simpleCodec(FireBlock::new);
    }

    /** Public through NeoForge's access transformer. */
    public synchronized void setFlammable(Block block, int encouragement, int flammability) {
        igniteOdds.put(block, encouragement);
        burnOdds.put(block, flammability);
    }

    public synchronized int getBurnOdds(BlockState state) {
        return burnOdds.getOrDefault(state.getBlock(), 0);
    }

    public synchronized int getIgniteOdds(BlockState state) {
        return igniteOdds.getOrDefault(state.getBlock(), 0);
    }
}
