// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.dispatch.BlockStateModel, only what Golem Core uses.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A block state's baked model: the parts it is drawn from. */
public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> parts);

    /** The parts at a position; by default the same as without one. */
    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> parts) {
        collectParts(random, parts);
    }

    Material.Baked particleMaterial();
}
