// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.feature.SubmitNodeStorage, only what Golem Core uses.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/**
 * Keeps the custom geometry submitted in a frame, by order, with the pose as it was at submit
 * time. Blocks and text are drawn from models and glyphs the stand-in does not have.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private final Map<Integer, List<CustomGeometrySubmit>> byOrder = new TreeMap<>();

    public record CustomGeometrySubmit(PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {
    }

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return new Ordered(order);
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        add(0, poseStack, renderType, renderer);
    }

    /**
     * Dropped in this stub, while Minecraft stores the moving block for drawing.
     */
    @Override
    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState movingBlock) {
    }

    /**
     * Text is dropped here too, unlike Minecraft, which queues it for drawing.
     */
    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
    }

    /** Everything submitted since the last clear, lowest order first, in submit order within one. */
    public List<CustomGeometrySubmit> customGeometry() {
        List<CustomGeometrySubmit> all = new ArrayList<>();
        byOrder.values().forEach(all::addAll);
        return all;
    }

    public void clear() {
        byOrder.clear();
    }

    private void add(int order, PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        byOrder.computeIfAbsent(order, key -> new ArrayList<>())
                .add(new CustomGeometrySubmit(poseStack.last().copy(), renderType, renderer));
    }

    private final class Ordered implements OrderedSubmitNodeCollector {
        private final int order;

        private Ordered(int order) {
            this.order = order;
        }

        @Override
        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
            add(order, poseStack, renderType, renderer);
        }

        /**
         * Dropped as well, unlike Minecraft's ordered collector.
         */
        @Override
        public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState movingBlock) {
        }

        @Override
        public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        }
    }
}
