// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.ModelPart, only what Golem Core uses.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

public final class ModelPart {
    private final List<?> cubes;
    private final Map<String, ModelPart> children;
    public float xRot;

    public ModelPart(List<?> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** The named child, or NoSuchElementException. */
    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new java.util.NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    /**
     * Draws the part and its children under the stack's pose. The stand-in's cubes carry no
     * geometry, so only the walk over the tree runs.
     */
    public void render(com.mojang.blaze3d.vertex.PoseStack poseStack, com.mojang.blaze3d.vertex.VertexConsumer buffer,
            int light, int overlay) {
        poseStack.pushPose();
        for (ModelPart child : children.values()) {
            child.render(poseStack, buffer, light, overlay);
        }
        poseStack.popPose();
    }

    /** As {@link #render(com.mojang.blaze3d.vertex.PoseStack, com.mojang.blaze3d.vertex.VertexConsumer, int, int)}, from a single pose. */
    public void render(com.mojang.blaze3d.vertex.PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer buffer,
            int light, int overlay) {
        com.mojang.blaze3d.vertex.PoseStack stack = new com.mojang.blaze3d.vertex.PoseStack();
        stack.last().pose().set(pose.pose());
        stack.last().normal().set(pose.normal());
        render(stack, buffer, light, overlay);
    }
}
