package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Thin wrappers around pose operations. */
public final class Poses {
    private Poses() {
    }

    /** Multiplies the stack's current pose by an already built transform. */
    public static void mulPose(PoseStack poseStack, Matrix4f transform) {
        // Multiplies onto the stack's top entry; nothing is pushed, so the caller must push and
        // pop.
        poseStack.mulPose(transform);
    }

    /** Rotates the pose. */
    public static void rotate(PoseStack.Pose pose, Quaternionf rotation) {
        // These helpers change the given Pose in place.
        pose.rotate(rotation);
    }

    /** Scales the pose. */
    public static void scale(PoseStack.Pose pose, float x, float y, float z) {
        pose.scale(x, y, z);
    }

    /** Translates the pose. */
    public static void translate(PoseStack.Pose pose, float x, float y, float z) {
        pose.translate(x, y, z);
    }
}
