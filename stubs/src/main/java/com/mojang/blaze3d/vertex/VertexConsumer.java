// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.VertexConsumer, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

/** Receives vertices: addVertex starts one, the setters fill its other elements. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    /** Starts a vertex at the position transformed by the pose matrix. */
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f position = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x, position.y, position.z);
    }

    /** Colour from a packed ARGB int. */
    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** Packed light: block light in the low 16 bits, sky light in the high 16 bits. */
    default VertexConsumer setLight(int packedLight) {
        return setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    /** Packed overlay coordinates, u in the low 16 bits, v in the high 16 bits. */
    default VertexConsumer setOverlay(int packedOverlay) {
        return setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    /** The normal transformed by the pose's normal matrix and renormalised. */
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f normal = pose.normal().transform(x, y, z, new Vector3f());
        if (normal.lengthSquared() > 0.0F) {
            normal.normalize();
        }
        return setNormal(normal.x, normal.y, normal.z);
    }

    /** Width of a line vertex; formats without a line width element ignore it. */
    default VertexConsumer setLineWidth(float width) {
        return this;
    }

    /**
     * Writes a baked quad's four corners through the pose, with the instance's colour, light and
     * overlay and the quad's face normal.
     */
    default void putBakedQuad(PoseStack.Pose pose, net.minecraft.client.resources.model.geometry.BakedQuad quad,
            QuadInstance instance) {
        org.joml.Vector3fc[] corners = {quad.position0(), quad.position1(), quad.position2(), quad.position3()};
        long[] uvs = {quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3()};
        net.minecraft.core.Direction face = quad.direction();
        for (int i = 0; i < 4; i++) {
            addVertex(pose, corners[i].x(), corners[i].y(), corners[i].z())
                    .setColor(instance.color())
                    .setUv(net.minecraft.client.model.geom.builders.UVPair.unpackU(uvs[i]),
                            net.minecraft.client.model.geom.builders.UVPair.unpackV(uvs[i]))
                    .setOverlay(instance.overlayCoords())
                    .setLight(instance.lightCoords())
                    .setNormal(pose, face.getStepX(), face.getStepY(), face.getStepZ());
        }
    }

    /** Starts a vertex at the position transformed by a matrix. */
    default VertexConsumer addVertex(org.joml.Matrix4fc pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x, position.y, position.z);
    }

    /** Colour from 0..1 channels, e.g. 1.0 gives 255. */
    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }
}
