/*
 * Stands in for a render sink in the gem tests. submitCustomGeometry runs the geometry against a
 * VertexConsumer that records each vertex's position, its light and the sink's order into draws,
 * one list per submitted geometry. order returns a copy that shares the same draws list, so parts
 * drawn at any order land in one list in submission order. Every other kind of submit is ignored.
 */
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CompatBlockEntityRenderState;
import dev.golem.core.render.CompatBlockRenderState;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatMovingBlock;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Draws each custom geometry as it is submitted and keeps its vertices: {x, y, z, packed light, order}. */
public final class RecordingSink implements SubmitSink {
    /**
     * Shared with every sink made by order, and read by tests after submitting.
     */
    public final List<List<float[]>> draws;
    /**
     * Stamped into slot 4 of every vertex this sink records; 0 for a sink made by the public
     * constructor.
     */
    private final int order;

    public RecordingSink() {
        this(new ArrayList<>(), 0);
    }

    private RecordingSink(List<List<float[]>> draws, int order) {
        this.draws = draws;
        this.order = order;
    }

    /** A quad in the y = 0 plane over the unit square, facing up. */
    public static Geometry plate(String name) {
        // Each vertex call is x, y, z, u, v, and the corners run (0,0,0), (1,0,0), (1,0,1),
        // (0,0,1).
        return Quads.named(name).normal(0, 1, 0)
                .vertex(0, 0, 0, 0, 0).vertex(1, 0, 0, 1, 0).vertex(1, 0, 1, 1, 1).vertex(0, 0, 1, 0, 1).build();
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
        List<float[]> vertices = new ArrayList<>();
        geometry.render(poseStack.last(), new VertexConsumer() {
            // The vertex most recently begun, which the attribute setters that follow fill in.
            private float[] last;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                // A new record starts with light 0 until setUv2 follows.
                last = new float[] {x, y, z, 0, order};
                vertices.add(last);
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                // Packs u into the low 16 bits and v above them, the form the tests compare
                // against, such as 0xF000F0; addVertex must come first so that last is set.
                last[3] = u | v << 16;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        });
        // The whole geometry's vertices are added as one draw after it has rendered.
        draws.add(vertices);
    }

    @Override
    public SubmitSink order(int order) {
        // Returns a new sink rather than changing this one, so the caller's sink keeps its own
        // order.
        return new RecordingSink(draws, order);
    }

    @Override
    public void submitItem(PoseStack poseStack, CompatItemRenderState itemState, int packedLight, int packedOverlay,
            int outlineColor) {
    }

    @Override
    public void submitBlock(PoseStack poseStack, CompatBlockRenderState blockState, int packedLight, int packedOverlay) {
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock movingBlock) {
    }

    @Override
    public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntityState) {
    }

    @Override
    public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text,
            boolean dropShadow, Font.DisplayMode displayMode, int packedLight, int color, int backgroundColor) {
    }
}
