// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.CameraRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** The camera as extracted for one frame. */
public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public float yRot;
    public final Quaternionf orientation = new Quaternionf();
    public final Matrix4f viewRotationMatrix = new Matrix4f();
}
