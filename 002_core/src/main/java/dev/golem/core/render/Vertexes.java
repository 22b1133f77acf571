package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * One-call vertex writers: every element of a vertex in a fixed order, position and normal
 * through the pose.
 */
public final class Vertexes {
	private Vertexes() {
	}

	/** A full entity-format vertex: position, colour, texture, overlay, light and normal. */
	public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int argb,
							  float u, float v, int overlay, int light, float nx, float ny, float nz) {
		buffer.addVertex(pose, x, y, z)
				.setColor(argb)
				.setUv(u, v)
				.setOverlay(overlay)
				.setLight(light)
				.setNormal(pose, nx, ny, nz);
	}

	/** A line vertex: position, colour, the line's direction as its normal, and its width. */
	public static void line(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int argb,
							float nx, float ny, float nz, float width) {
		buffer.addVertex(pose, x, y, z)
				.setColor(argb)
				.setNormal(pose, nx, ny, nz)
				.setLineWidth(width);
	}
}
