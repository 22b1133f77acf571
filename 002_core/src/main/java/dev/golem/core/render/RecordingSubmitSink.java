/*
 * Records draw requests as entries instead of drawing them at once, then replays them into a
 * MultiBufferSource in flush. Each submit snapshots the caller's current pose, because the caller
 * keeps changing its PoseStack after submitting. Sinks returned by order(n) add to the root's list
 * and tag their entries with n. flush sorts the list by that tag, keeping submission order within
 * a tag, and sends each entry kind to the matching vanilla renderer. A flag on the root limits
 * scene preparation for scene-sampling render types to once per flush.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.gui.GuiDraw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public final class RecordingSubmitSink implements SubmitSink {

    private sealed interface Entry permits GeometryEntry, ItemEntry, TextEntry,
            BlockEntry, MovingBlockEntry, BlockEntityEntry {
        /**
         * The sort key. Lower values are drawn first.
         */
        int order();
    }

    private record GeometryEntry(int order, Matrix4f pose, Matrix3f normal, RenderType renderType,
                                 CustomGeometry geometry) implements Entry {
    }

    private record ItemEntry(int order, PoseStack poseStack, CompatItemRenderState item,
                             int light, int overlay) implements Entry {
    }

    private record BlockEntry(int order, PoseStack poseStack, BlockState state,
                              int light, int overlay) implements Entry {
    }

    private record MovingBlockEntry(int order, PoseStack poseStack, BlockState state,
                                    Level level, BlockPos pos, BlockPos seedPos) implements Entry {
    }

    private record BlockEntityEntry(int order, PoseStack poseStack, BlockEntity blockEntity,
                                    float partialTicks) implements Entry {
    }

    private record TextEntry(int order, PoseStack poseStack, Font font, float x, float y,
                             FormattedCharSequence text, boolean shadow, Font.DisplayMode mode,
                             int light, int color, int background) implements Entry {
    }

    /**
     * Filled only on the root; child sinks add to it through sink().
     */
    private final List<Entry> entries = new ArrayList<>();
    private final int order;
    /**
     * The parent sink, or null on the root.
     */
    private RecordingSubmitSink sharedWith;
    /**
     * Read and written only on the root, and reset at the end of every flush.
     */
    private boolean sceneCaptured;

    public RecordingSubmitSink() {
        this(0);
    }

    private RecordingSubmitSink(int order) {
        this.order = order;
    }

    private RecordingSubmitSink(int order, RecordingSubmitSink parent) {
        this.order = order;
        this.sharedWith = parent;
    }

    /**
     * Walks up to the root, so entries from nested order(a).order(b) sinks still land in one list.
     */
    private List<Entry> sink() {
        return sharedWith != null ? sharedWith.sink() : entries;
    }

    private RecordingSubmitSink rootSink() {
        return sharedWith == null ? this : sharedWith.rootSink();
    }

    /**
     * endBatch draws everything buffered so far; any other kind of source is left alone.
     */
    private static void flushPending(MultiBufferSource source) {
        if (source instanceof MultiBufferSource.BufferSource buffers) {
            buffers.endBatch();
        }
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
        PoseStack.Pose pose = poseStack.last();
        // The matrices are copied because the PoseStack's top pose is mutable and is reused by the
        // caller.
        sink().add(new GeometryEntry(this.order, new Matrix4f(pose.pose()),
                new Matrix3f(pose.normal()), renderType, geometry));
    }

    @Override
    public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {
        // Empty items are dropped rather than recorded.
        if (item.isEmpty()) {
            return;
        }
        // Only the top pose is copied; the replayed stack has a single entry.
        PoseStack copy = new PoseStack();
        copy.last().pose().set(poseStack.last().pose());
        copy.last().normal().set(poseStack.last().normal());
        sink().add(new ItemEntry(this.order, copy, item, light, overlay));
    }

    private static PoseStack copyOf(PoseStack poseStack) {
        PoseStack copy = new PoseStack();
        copy.last().pose().set(poseStack.last().pose());
        copy.last().normal().set(poseStack.last().normal());
        return copy;
    }

    @Override
    public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {
        // Blocks without a state are ignored.
        if (!block.isEmpty() && block.state != null) {
            sink().add(new BlockEntry(this.order, copyOf(poseStack), block.state, light, overlay));
        }
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {
        if (!block.isEmpty() && block.blockState() != null && block.level != null && block.pos != null) {
            // When seedPos is null the block's own position is used as the seed position.
            sink().add(new MovingBlockEntry(this.order, copyOf(poseStack), block.blockState(),
                    block.level, block.pos, block.seedPos == null ? block.pos : block.seedPos));
        }
    }

    @Override
    public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {
        if (!blockEntity.isEmpty() && blockEntity.blockEntity != null) {
            sink().add(new BlockEntityEntry(this.order, copyOf(poseStack),
                    blockEntity.blockEntity, blockEntity.partialTicks));
        }
    }

    @Override
    public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text,
                           boolean shadow, Font.DisplayMode mode, int light, int color, int background) {
        PoseStack copy = new PoseStack();
        copy.last().pose().set(poseStack.last().pose());
        copy.last().normal().set(poseStack.last().normal());
        // The colour is converted through GuiDraw.textColor here, at record time, not during
        // replay.
        sink().add(new TextEntry(this.order, copy, font, x, y, text,
                shadow, mode, light, GuiDraw.textColor(color), background));
    }

    @Override
    public SubmitSink order(int order) {
        // For example, an entry submitted to order(1) on the root is drawn after every order-0
        // entry, even those submitted later.
        return new RecordingSubmitSink(order, this);
    }

    /**
     * Called on a child sink, this still replays and clears the root's whole list. A null level is
     * only passed on to item draws.
     */
    public void flush(MultiBufferSource bufferSource, @Nullable Level level) {
        List<Entry> all = sink();
        RecordingSubmitSink root = rootSink();
        try {
            // List.sort is stable, so entries with equal order keep the order they were submitted
            // in.
            all.sort(Comparator.comparingInt(Entry::order));
            for (Entry entry : all) {
                if (entry instanceof GeometryEntry e) {
                    VertexConsumer buffer;
                    // The first scene-sampling geometry ends pending batches before
                    // HeatDistortionRenderType.prepareSceneForPass, so earlier queued draws are
                    // written first. Later scene-sampling entries in the same flush skip both
                    // steps.
                    if (!root.sceneCaptured && HeatDistortionRenderType.isSceneSampling(e.renderType())) {
                        flushPending(bufferSource);
                        HeatDistortionRenderType.prepareSceneForPass();
                        root.sceneCaptured = true;
                        buffer = bufferSource.getBuffer(e.renderType());
                    } else {
                        buffer = bufferSource.getBuffer(e.renderType());
                    }
                    // Flat cutout types wrap the consumer before the geometry writes any vertices.
                    if (FlatCutoutRenderType.isFlat(e.renderType())) {
                        buffer = FlatCutoutRenderType.flatten(buffer);
                    }
                    // Rebuilds a one-entry stack from the stored matrices so the geometry gets a
                    // Pose.
                    PoseStack poseStack = new PoseStack();
                    poseStack.last().pose().set(e.pose());
                    poseStack.last().normal().set(e.normal());
                    e.geometry().render(poseStack.last(), buffer);
                } else if (entry instanceof ItemEntry e) {
                    e.item().draw(e.poseStack(), bufferSource, e.light(), e.overlay(), level);
                } else if (entry instanceof BlockEntry e) {
                    Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                            e.state(), e.poseStack(), bufferSource, e.light(), e.overlay());
                } else if (entry instanceof MovingBlockEntry e) {
                    BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
                    VertexConsumer buffer = bufferSource.getBuffer(
                            ItemBlockRenderTypes.getMovingBlockRenderType(e.state()));
                    // The model random is seeded from the state's seed at seedPos, so the chosen
                    // model variant depends on that position rather than on the current frame.
                    dispatcher.renderBatched(e.state(), e.pos(), e.level(), e.poseStack(), buffer,
                            false, RandomSource.create(e.state().getSeed(e.seedPos())));
                } else if (entry instanceof BlockEntityEntry e) {
                    Minecraft.getInstance().getBlockEntityRenderDispatcher().render(
                            e.blockEntity(), e.partialTicks(), e.poseStack(), bufferSource);
                } else if (entry instanceof TextEntry e) {
                    e.font().drawInBatch(e.text(), e.x(), e.y(), e.color(), e.shadow(),
                            e.poseStack().last().pose(), bufferSource, e.mode(), e.background(), e.light());
                }
            }
        } finally {
            // Runs even if a renderer throws, so the next call never replays stale entries or
            // skips scene preparation.
            all.clear();
            root.sceneCaptured = false;
        }
    }
}
