package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Baking and drawing of model parts as custom geometry. */
public final class ModelParts {
    private ModelParts() {
    }

    /** Bakes a model definition into a renderable part. */
    public static ModelPart bake(LayerDefinition definition) {
        return definition.bakeRoot();
    }

    /** Renders a part with the given pose into a buffer. */
    public static void render(PoseStack.Pose pose, ModelPart part, VertexConsumer buffer, int light, int overlay) {
        // The part is drawn through a stack of its own, so its child transforms never reach the
        // submitted pose.
        PoseStack local = new PoseStack();
        local.last().pose().set(pose.pose());
        local.last().normal().set(pose.normal());
        part.render(local, buffer, light, overlay);
    }

    /** Submits a baked part with an arbitrary render type. */
    public static void submit(SubmitSink sink, PoseStack poseStack, RenderType type, ModelPart part,
            int light, int overlay) {
        // Light and overlay are captured at submit time; the pose comes from the sink when the
        // geometry is built.
        sink.submitCustomGeometry(poseStack, type, (pose, buffer) -> render(pose, part, buffer, light, overlay));
    }
}
