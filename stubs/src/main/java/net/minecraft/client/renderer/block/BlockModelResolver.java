// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.BlockModelResolver, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

/** Resolves block states into render states with the models of a model manager. */
public class BlockModelResolver {
    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext displayContext) {
        state.clear();
        state.set(blockState);
    }
}
