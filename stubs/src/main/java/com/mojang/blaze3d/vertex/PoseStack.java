// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.PoseStack, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** A stack of poses, each a model matrix and the normal matrix that goes with it. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        poses.addLast(last().copy());
    }

    public void popPose() {
        poses.removeLast();
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void mulPose(org.joml.Quaternionf rotation) {
        Pose pose = last();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    /** Multiplies the top pose by a matrix; normals take its inverse transpose. */
    public void mulPose(org.joml.Matrix4fc transform) {
        last().mulPose(transform);
    }

    public Pose last() {
        return poses.getLast();
    }

    /**
     * Scales the top pose. The normal matrix takes the inverse scale, normalised so a uniform
     * scale leaves normals alone apart from a sign flip.
     */
    public void scale(float x, float y, float z) {
        Pose pose = last();
        pose.pose.scale(x, y, z);
        if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
            if (x < 0.0F || y < 0.0F || z < 0.0F) {
                pose.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
            }
            return;
        }
        pose.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        float cubeRoot = (float) Math.cbrt(pose.normal.determinant());
        pose.normal.scale(1.0F / cubeRoot);
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }

        public Pose copy() {
            return new Pose(new Matrix4f(pose), new Matrix3f(normal));
        }

        public void translate(float x, float y, float z) {
            pose.translate(x, y, z);
        }

        public void rotate(org.joml.Quaternionfc rotation) {
            pose.rotate(rotation);
            normal.rotate(rotation);
        }

        /** As {@link PoseStack#scale}: a uniform scale leaves normals alone apart from a sign flip. */
        public void scale(float x, float y, float z) {
            pose.scale(x, y, z);
            if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
                if (x < 0.0F || y < 0.0F || z < 0.0F) {
                    normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
                }
                return;
            }
            normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
            float cubeRoot = (float) Math.cbrt(normal.determinant());
            normal.scale(1.0F / cubeRoot);
        }

        public void mulPose(org.joml.Matrix4fc transform) {
            pose.mul(transform);
            normal.mul(new Matrix3f().set(transform).invert().transpose());
        }

        /** The normal through the normal matrix, normalised (a zero normal gives NaN). */
        public org.joml.Vector3f transformNormal(float x, float y, float z, org.joml.Vector3f destination) {
            return normal.transform(x, y, z, destination).normalize();
        }
    }

    public void setIdentity() {
        Pose pose = last();
        pose.pose.identity();
        pose.normal.identity();
    }
}
