/*
 * Declares where render submissions go: custom vertex callbacks, items, blocks, moving blocks,
 * block entities and text, each placed by a pose stack and most carrying packed light and overlay.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Target that render submissions are handed to. */
public interface SubmitSink {
    /**
     * StaticMeshes passes a callback here that either writes vertices into the given buffer or, on
     * its resident path, draws from its own buffer and writes nothing.
     */
    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry);

    SubmitSink order(int order);

    void submitItem(PoseStack poseStack, CompatItemRenderState itemState, int packedLight, int packedOverlay, int outlineColor);

    void submitBlock(PoseStack poseStack, CompatBlockRenderState blockState, int packedLight, int packedOverlay);

    void submitMovingBlock(PoseStack poseStack, CompatMovingBlock movingBlock);

    void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntityState);

    void submitText(
            PoseStack poseStack,
            Font font,
            float x,
            float y,
            FormattedCharSequence text,
            boolean dropShadow,
            Font.DisplayMode displayMode,
            int packedLight,
            int color,
            int backgroundColor
    );

    @FunctionalInterface
    interface CustomGeometry {
        /**
         * The buffer may get no vertices at all when StaticMeshes draws a mesh from its own
         * buffer.
         */
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
