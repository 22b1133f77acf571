package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jspecify.annotations.Nullable;

/**
 * Static triangle-list geometry.
 *
 * <p>Vertex attributes are {@code pos(3) uv(2) normal(3) = 8 floats}.
 */
public interface Geometry {

  int FLOATS_PER_VERTEX = 8;

  void draw(PoseStack.Pose pose, VertexConsumer c, int packedLight, int packedOverlay, int color);

  float[] vertices();

  int[] indices();

  int vertexCount();

  String name();

  /** A mesh whose triangles are split into named groups. */
  interface Groups {
    /** The triangles of the named groups, joined into one geometry. */
    Geometry parts(String... names);
  }

  /**
   * Model-space extents of the vertex positions ({@code {min, max}}, x/y/z), or {@code null} when
   * the vertex buffer holds no whole vertex.
   */
  default float @Nullable [][] bounds() {
    float[] v = vertices();
    // An empty buffer, or one with fewer than 8 floats, has no whole vertex.
    if (v.length < FLOATS_PER_VERTEX) return null;
    float[] min = new float[] {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
    float[] max = new float[] {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
    // Trailing floats short of a whole vertex are ignored. For example, 20 floats give two
    // vertices. Only the first 3 floats of each vertex, the position, count.
    for (int i = 0; i + FLOATS_PER_VERTEX <= v.length; i += FLOATS_PER_VERTEX) {
      for (int a = 0; a < 3; a++) {
        min[a] = Math.min(min[a], v[i + a]);
        max[a] = Math.max(max[a], v[i + a]);
      }
    }
    return new float[][] {min, max};
  }
}
