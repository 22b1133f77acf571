// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.OrderedSubmitNodeCollector, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Takes render submissions of one order, to be drawn later. */
public interface OrderedSubmitNodeCollector {
    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer);

    /** A model drawn as custom geometry with the render type its texture gives. */
    default <S> void submitModel(net.minecraft.client.model.Model<? super S> model, S state, PoseStack poseStack,
            net.minecraft.resources.Identifier texture, int lightCoords, int overlayCoords, int outlineColor,
            net.minecraft.client.renderer.feature.ModelFeatureRenderer.@org.jspecify.annotations.Nullable CrumblingOverlay crumbling) {
        submitCustomGeometry(poseStack, model.renderType(texture),
                (pose, buffer) -> model.root().render(pose, buffer, lightCoords, overlayCoords));
    }

    void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState movingBlock);

    void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor);
}
