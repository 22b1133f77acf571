package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A snapshot of the camera's position, yaw and orientation.
 */
public final class CameraInfo {
	public final Vec3 pos;
	public final float yRot;
	/** The camera orientation, as in {@code CameraRenderState.orientation}. */
	public final Quaternionf orientation;

	public CameraInfo(Vec3 pos, float yRot, Quaternionf orientation) {
		this.pos = pos;
		this.yRot = yRot;
		this.orientation = orientation;
	}

	/**
	 * The camera from the current game render state.
	 */
	public static CameraInfo current() {
		CameraRenderState camera = Minecraft.getInstance().gameRenderer.getGameRenderState().levelRenderState.cameraRenderState;
		// The orientation is passed on as the same object, not a copy, so later changes to it show
		// through this snapshot.
		return new CameraInfo(camera.pos, camera.yRot, camera.orientation);
	}

	// region The two warps

	/**
	 * Maps a level-space vector into render space. Identity.
	 */
	public Vector3f worldToRender(Vector3f base) {
		// Returns the argument itself, not a copy; changing the result changes the caller's
		// vector.
		return base;
	}

	/** The inverse of {@link #worldToRender}. Identity. */
	public Vector3f renderToWorld(Vector3f base) {
		// Stays the inverse of worldToRender only while both are identity; change them together.
		return base;
	}
	// endregion
}
