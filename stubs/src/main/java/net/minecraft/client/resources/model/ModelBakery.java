// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.ModelBakery, only what Golem Core uses.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

/** Bakes the models. */
public class ModelBakery {
    /** What a bake produced; the map may be changed in place before it is applied. */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
    }
}
