/*
 * Draws every non-air block of a WorldInAJar, and its fluid when the jar is small enough, as
 * custom geometry under a caller's pose, either through WorldEffects at an order or through a
 * SubmitSink. Both submit forms skip empty jars and defer to draw, which walks the jar cell by
 * cell. Block models go through a cached ModelBlockRenderer and a local pose stack, while fluids
 * go through a cached FluidRenderer whose output is wrapped in PosedConsumer. The renderer caches
 * are static and are rebuilt when the ambient-occlusion option or the fluid model set instance
 * changes.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/** Renders the blocks and fluids held in a {@link WorldInAJar}. */
public final class Jars {
    /**
     * Cached block renderer; blocksLit records the ambient-occlusion setting it was built with, so
     * blocks() can tell when it is stale.
     */
    private static @Nullable ModelBlockRenderer blocks;
    private static boolean blocksLit;
    /**
     * Cached fluid renderer and the fluid model set it was built from; liquid rebuilds it when the
     * model manager returns a different set instance.
     */
    private static @Nullable FluidRenderer fluidRenderer;
    private static @Nullable FluidStateModelSet fluidModels;

    private Jars() {
    }

    /** Submits the jar's contents through {@link WorldEffects} at the given order. */
    public static void submit(WorldInAJar jar, PoseStack pose, int order) {
        // An empty jar submits nothing, so no geometry callback is queued.
        if (jar.isEmpty()) return;
        WorldEffects.submit(pose, layer(), order, (last, buffer) -> draw(jar, last, buffer));
    }

    /** Submits the jar's contents through the given sink. */
    public static void submit(WorldInAJar jar, PoseStack pose, SubmitSink sink) {
        if (jar.isEmpty()) return;
        sink.submitCustomGeometry(pose, layer(), (last, buffer) -> draw(jar, last, buffer));
    }

    /**
     * Both submit paths share this one cutout layer, and fluid vertices land in the same buffer.
     */
    private static RenderType layer() {
        return RenderTypes.cutoutMovingBlock();
    }

    private static ModelBlockRenderer blocks() {
        // Read on every call, so toggling ambient occlusion rebuilds the renderer on the next draw
        // instead of keeping the old lighting mode.
        boolean lit = Minecraft.getInstance().options.ambientOcclusion().get();
        if (blocks == null || blocksLit != lit) {
            blocks = new ModelBlockRenderer(lit, true, Minecraft.getInstance().getBlockColors());
            blocksLit = lit;
        }
        return blocks;
    }

    private static void draw(WorldInAJar jar, PoseStack.Pose last, VertexConsumer source) {
        // A fresh stack seeded with copies of the caller's matrices lets the per-block push,
        // translate and pop work without touching the pose handed in by the sink.
        PoseStack pose = new PoseStack();
        pose.last().pose().set(last.pose());
        pose.last().normal().set(last.normal());
        // One mutable position is reused for every cell; it is set before both the fluid and model
        // paths read it.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Fluids are only drawn for jars of at most 16 blocks per axis.
        boolean liquids = jar.sizeX <= 16 && jar.sizeY <= 16 && jar.sizeZ <= 16;
        BlockStateModelSet models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        ModelBlockRenderer renderer = blocks();
        for (int x = 0; x < jar.sizeX; x++) {
            for (int y = 0; y < jar.sizeY; y++) {
                for (int z = 0; z < jar.sizeZ; z++) {
                    BlockState state = jar.getBlockState(x, y, z);
                    if (state.isAir()) continue;
                    pos.set(x, y, z);
                    // The fluid is drawn before the model, so a block that holds a fluid and also
                    // has a model gets both.
                    if (liquids && !state.getFluidState().isEmpty()) liquid(jar, pos, state, last, source);
                    if (state.getRenderShape() == RenderShape.MODEL) {
                        // The seed comes from the cell's jar position, so model variants stay the
                        // same for a cell from frame to frame.
                        long seed = state.getSeed(pos);
                        // The block translate is pushed per block, and each quad callback adds its
                        // own offset on top and pops it, so the stack is back at the caller's pose
                        // after the final pop. Example: a quad offset (0, 1, 0) in cell (2, 0, 3)
                        // ends up at (2, 1, 3) in the caller's space.
                        pose.pushPose();
                        pose.translate(x, y, z);
                        renderer.tesselateBlock(
                                (vx, vy, vz, quad, input) -> {
                                    pose.pushPose();
                                    pose.translate(vx, vy, vz);
                                    source.putBakedQuad(pose.last(), quad, input);
                                    pose.popPose();
                                },
                                0.0F, 0.0F, 0.0F, jar, pos, state, models.get(state), seed);
                        pose.popPose();
                    }
                }
            }
        }
    }

    private static void liquid(WorldInAJar jar, BlockPos pos, BlockState state, PoseStack.Pose last,
            VertexConsumer source) {
        // Fluid vertices get no per-block translate, so they pass through PosedConsumer, which
        // applies only the caller's pose.
        VertexConsumer buffer = new PosedConsumer(source, last);
        FluidStateModelSet fluids = Minecraft.getInstance().getModelManager().getFluidStateModelSet();
        if (fluidRenderer == null || fluidModels != fluids) {
            fluidRenderer = new FluidRenderer(fluids);
            fluidModels = fluids;
        }
        // The layer argument is ignored: whatever layer the fluid asks for, its vertices go to the
        // one cutout buffer.
        fluidRenderer.tesselate(jar, pos, layer -> buffer, state, state.getFluidState());
    }

    /** Transforms positions and normals by a fixed pose before passing them on. */
    private static final class PosedConsumer implements VertexConsumer {
        private final VertexConsumer out;
        /**
         * The pose and normal matrices are copied at construction, so later changes to the passed
         * pose do not affect this consumer.
         */
        private final Matrix4f pose;
        private final Matrix3f normal;
        /**
         * Shared by addVertex and setNormal; each copies the result out before returning, so
         * reusing it across calls is fine.
         */
        private final Vector3f scratch = new Vector3f();

        PosedConsumer(VertexConsumer out, PoseStack.Pose pose) {
            this.out = out;
            this.pose = new Matrix4f(pose.pose());
            this.normal = new Matrix3f(pose.normal());
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            pose.transformPosition(x, y, z, scratch);
            out.addVertex(scratch.x, scratch.y, scratch.z);
            return this;
        }

        /**
         * Colour, texture values and line width carry no position, so these setters pass them
         * through unchanged.
         */
        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            out.setColor(r, g, b, a);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            out.setUv(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            out.setUv1(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            out.setUv2(u, v);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            // Normalized after the transform because the normal matrix may scale; a uniform scale
            // of 2 would otherwise give normals of length 2.
            normal.transform(x, y, z, scratch).normalize();
            out.setNormal(scratch.x, scratch.y, scratch.z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int color) {
            out.setColor(color);
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            out.setLineWidth(width);
            return this;
        }
    }
}
