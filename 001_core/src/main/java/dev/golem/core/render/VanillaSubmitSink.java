/*
 * Forwards SubmitSink calls to a vanilla SubmitNodeCollector. Custom geometry, moving blocks and
 * text go to the current ordered collector, while items, blocks and block entities go to the root
 * collector. Sinks derived through order() share the root, the camera and the pass state, so the
 * heat-distortion scene is prepared at most once across a sink and all of its ordered children.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.FormattedCharSequence;

import org.jspecify.annotations.Nullable;

public final class VanillaSubmitSink implements SubmitSink {
    private final OrderedSubmitNodeCollector target;
    private final SubmitNodeCollector root;
    private final PassState passState;
    /**
     * Only the two-argument constructor sets this; without it, block entities are skipped.
     */
    private final @Nullable CameraRenderState camera;

    /**
     * Shared by reference between a sink and every sink made by order(), so the capture flag
     * covers the whole pass.
     */
    private static final class PassState {
        private boolean sceneCaptured;
    }

    public VanillaSubmitSink(SubmitNodeCollector collector) {
        this(collector, collector, new PassState(), null);
    }

    public VanillaSubmitSink(SubmitNodeCollector collector, @Nullable CameraRenderState camera) {
        this(collector, collector, new PassState(), camera);
    }

    private VanillaSubmitSink(OrderedSubmitNodeCollector target, SubmitNodeCollector root, PassState passState,
                              @Nullable CameraRenderState camera) {
        this.target = target;
        this.root = root;
        this.passState = passState;
        this.camera = camera;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
        target.submitCustomGeometry(poseStack, renderType, (pose, buffer) -> {
            // The check runs inside the callback, so the scene is prepared when the first
            // scene-sampling geometry actually renders rather than when it is submitted.
            if (!passState.sceneCaptured && HeatDistortionRenderType.isSceneSampling(renderType)) {
                HeatDistortionRenderType.prepareSceneForPass();
                passState.sceneCaptured = true;
            }
            geometry.render(pose, buffer);
        });
    }

    @Override
    public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {
        // Goes to root rather than target, so order() has no effect on items; the same holds for
        // blocks and block entities.
        item.delegate.submit(poseStack, root, light, overlay, seed);
    }

    @Override
    public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {
        if (block.isEmpty()) {
            return;
        }
        block.delegate.submit(poseStack, root, light, overlay, 0);
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {
        if (block.isEmpty()) {
            return;
        }
        target.submitMovingBlock(poseStack, block.delegate);
    }

    @Override
    public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {
        if (blockEntity.isEmpty() || blockEntity.delegate == null || camera == null) {
            return;
        }
        Minecraft.getInstance().getBlockEntityRenderDispatcher()
                .submit(blockEntity.delegate, poseStack, root, camera);
    }

    @Override
    public void submitText(PoseStack poseStack, Font font, float x, float y,
                           FormattedCharSequence text, boolean shadow, Font.DisplayMode mode,
                           int light, int color, int backgroundColor) {
        // Colour passes through GuiDraw.textColor before submission.
        target.submitText(poseStack, x, y, text, shadow, mode, light, GuiDraw.textColor(color), backgroundColor, 0);
    }

    @Override
    public SubmitSink order(int order) {
        // The ordered collector is always made from root, so each order value is applied to the
        // root collector rather than to this sink's target.
        return new VanillaSubmitSink(root.order(order), root, passState, camera);
    }
}
