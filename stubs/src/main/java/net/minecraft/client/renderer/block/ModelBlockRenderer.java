// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.ModelBlockRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns a block model into quads. The stand-in skips face culling, ambient occlusion and tints:
 * every quad of every part goes out with full light and no tint.
 */
public class ModelBlockRenderer {
    private final boolean ambientOcclusion;
    private final boolean cull;
    private final BlockColors colors;

    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors colors) {
        this.ambientOcclusion = ambientOcclusion;
        this.cull = cull;
        this.colors = colors;
    }

    public void tesselateBlock(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
            BlockState state, BlockStateModel model, long seed) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        RandomSource random = RandomSource.create(seed);
        model.collectParts(level, pos, state, random, parts);
        QuadInstance instance = new QuadInstance();
        instance.setLightCoords(0x00F000F0);
        for (BlockStateModelPart part : parts) {
            for (Direction direction : Direction.values()) {
                for (BakedQuad quad : part.getQuads(direction)) {
                    output.put(x, y, z, quad, instance);
                }
            }
            for (BakedQuad quad : part.getQuads(null)) {
                output.put(x, y, z, quad, instance);
            }
        }
    }

    /** Receives each quad with the offset it is drawn at. */
    @FunctionalInterface
    public interface BlockQuadOutput {
        void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
    }
}
