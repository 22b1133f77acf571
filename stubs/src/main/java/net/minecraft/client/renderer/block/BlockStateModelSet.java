// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.BlockStateModelSet, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The baked model of each block state; states without one get the empty missing model. */
public class BlockStateModelSet {
    private static final BlockStateModel MISSING = new BlockStateModel() {
        @Override
        public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
        }

        @Override
        public Material.Baked particleMaterial() {
            return null;
        }
    };

    private final Map<BlockState, BlockStateModel> models;

    public BlockStateModelSet(Map<BlockState, BlockStateModel> models) {
        this.models = models;
    }

    public BlockStateModel get(BlockState state) {
        return models.getOrDefault(state, MISSING);
    }
}
