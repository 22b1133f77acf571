// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.ModelManager, only what Golem Core uses.
package net.minecraft.client.resources.model;

/** Holds the baked models; the stand-in loads none. */
public class ModelManager {
    private net.minecraft.client.renderer.block.BlockStateModelSet blockStateModels =
            new net.minecraft.client.renderer.block.BlockStateModelSet(java.util.Map.of());
    private final net.minecraft.client.renderer.block.FluidStateModelSet fluidStateModels =
            new net.minecraft.client.renderer.block.FluidStateModelSet();

    public net.minecraft.client.renderer.block.BlockStateModelSet getBlockStateModelSet() {
        return blockStateModels;
    }

    public net.minecraft.client.renderer.block.FluidStateModelSet getFluidStateModelSet() {
        return fluidStateModels;
    }

    /** Takes the block state models of a finished bake, as a resource reload does. */
    public void apply(ModelBakery.BakingResult result) {
        blockStateModels = new net.minecraft.client.renderer.block.BlockStateModelSet(result.blockStateModels());
    }
}
