// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.FluidRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Tessellates fluid surfaces; the stand-in has no fluid models, so it writes nothing. */
public class FluidRenderer {
    private final FluidStateModelSet models;

    public FluidRenderer(FluidStateModelSet models) {
        this.models = models;
    }

    public void tesselate(BlockAndTintGetter level, BlockPos pos, Function<ChunkSectionLayer, VertexConsumer> buffers,
            BlockState state, FluidState fluid) {
    }
}
