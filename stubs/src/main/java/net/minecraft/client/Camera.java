// Stand-in for Minecraft 26.1: net.minecraft.client.Camera, only what Golem Core uses.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The camera; stands where it is put, at the origin until then. */
public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 position() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    private float fov = 70.0F;
    private final org.joml.Quaternionf rotation = new org.joml.Quaternionf();

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    private float yRot;

    public float yRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public org.joml.Quaternionf rotation() {
        return rotation;
    }

    /** The frustum the level is culled with; null until the host sets one. */
    private net.minecraft.client.renderer.culling.@org.jspecify.annotations.Nullable Frustum cullFrustum;

    public net.minecraft.client.renderer.culling.@org.jspecify.annotations.Nullable Frustum getCullFrustum() {
        return cullFrustum;
    }

    public void setCullFrustum(net.minecraft.client.renderer.culling.@org.jspecify.annotations.Nullable Frustum frustum) {
        cullFrustum = frustum;
    }

    private net.minecraft.world.entity.Entity entity;
    private float xRot;

    /** The entity the camera follows; none until the host sets one. */
    public net.minecraft.world.entity.Entity entity() {
        return entity;
    }

    public float xRot() {
        return xRot;
    }

    public boolean isDetached() {
        return false;
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Places the camera on its entity for the frame; the stand-in camera stays where it was put. */
    public void alignWithEntity(float partialTick) {
    }

    private float getMaxZoom(float distance) {
        return distance;
    }

    public void extractRenderState(net.minecraft.client.renderer.state.level.CameraRenderState state, float partialTickTime) {
        state.pos = position;
        state.yRot = yRot;
    }

    private float calculateFov(float partialTick) {
        return fov;
    }
}
