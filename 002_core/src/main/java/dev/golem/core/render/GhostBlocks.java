package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders <em>any</em> {@link BlockState}'s baked model as a translucent
 * silhouette — without needing a block entity.
 *
 * <p>Only the block's baked quads are drawn. There is no block entity to light
 * it, so the model is emitted at full brightness and tinted uniformly to read as
 * a ghost. Multipart blocks (fences, walls, panes) are drawn from all the parts
 * their model collects.
 */
public final class GhostBlocks {

    private GhostBlocks() {
    }

    /**
     * Translucent blend on the emissive entity snippet, with face shading off, so the tint's alpha
     * alone sets how see-through a ghost is. Sampler1 is declared to match the overlay that TYPE
     * enables.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder(RenderPipelines.ENTITY_EMISSIVE_SNIPPET)
            .withLocation("pipeline/golem_ghost_block")
            .withShaderDefine("ALPHA_CUTOUT", 0.1f)
            // No directional face shading on a ghost.
            .withShaderDefine("NO_CARDINAL_LIGHTING")
            .withSampler("Sampler1")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .build();

    /**
     * Baked block quads carry block-atlas UVs, so the block atlas is bound as Sampler0.
     */
    private static final RenderType TYPE =
            RenderType.create("golem_ghost_block", RenderSetup.builder(PIPELINE)
                    .withTexture("Sampler0", TextureAtlas.LOCATION_BLOCKS)
                    .useOverlay()
                    .createRenderSetup());

    /** The translucent block-atlas render type every ghost is drawn through. */
    public static RenderType renderType() {
        return TYPE;
    }

    /**
     * A block&rsquo;s baked model, ready to be written into any
     * {@link VertexConsumer} under a given pose.
     */
    @FunctionalInterface
    public interface Geometry {
        /** Write the model&rsquo;s quads into {@code buffer}, baked through {@code pose}. */
        void emit(PoseStack.Pose pose, VertexConsumer buffer);
    }

    private static final Geometry EMPTY = (pose, buffer) -> {};

    /**
     * Bake {@code state}&rsquo;s model at {@code pos} once, into reusable
     * {@linkplain Geometry geometry}. Air and models without parts give an empty
     * geometry.
     *
     * @param argb {@code 0xAARRGGBB}
     */
    public static Geometry bake(BlockState state, BlockPos pos, int argb) {
        // Air has no model to draw, so it gets the shared no-op geometry.
        if (state.isAir()) return EMPTY;

        // Seeding from the state's position seed picks the same random model variant the level
        // would show at pos. The same pos always bakes the same geometry.
        RandomSource random = RandomSource.create();
        random.setSeed(state.getSeed(pos));
        BlockStateModel model = Minecraft.getInstance().getModelManager()
                .getBlockStateModelSet().get(state);

        // Most models give one part; multipart models grow the list.
        List<BlockStateModelPart> parts = new ArrayList<BlockStateModelPart>(1);
        model.collectParts(random, parts);
        if (parts.isEmpty()) return EMPTY;

        // One instance is shared by every emit of this geometry, so colour and light are fixed at
        // bake time. A new colour needs a new bake.
        QuadInstance instance = new QuadInstance();
        instance.setColor(argb);
        // Full brightness.
        instance.setLightCoords(15728880);
        instance.setOverlayCoords(OverlayTexture.NO_OVERLAY);
        // Parts are collected once here; the geometry replays their quads on every emit.
        return (pose, buffer) -> {
            for (BlockStateModelPart part : parts) {
                // Each face is drawn whatever its neighbours, since a ghost has none to cull
                // against. Faces without a cull direction come from getQuads(null).
                for (Direction direction : Direction.values()) {
                    for (BakedQuad quad : part.getQuads(direction)) buffer.putBakedQuad(pose, quad, instance);
                }
                for (BakedQuad quad : part.getQuads(null)) buffer.putBakedQuad(pose, quad, instance);
            }
        };
    }

    /**
     * Convenience: {@link #bake(BlockState, BlockPos, int) bake} and emit in one call.
     * The colour is {@code 0xAARRGGBB}.
     */
    public static void render(PoseStack.Pose pose, VertexConsumer buffer,
                              BlockState state, BlockPos pos, int argb) {
        // This looks up the model and collects its parts on every call. For repeated draws, bake
        // once and keep the geometry.
        bake(state, pos, argb).emit(pose, buffer);
    }
}
