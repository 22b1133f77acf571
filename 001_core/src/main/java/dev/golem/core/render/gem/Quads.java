/*
 * Builds Geometry by hand from quads. A Builder takes corners one at a time, stamping each with
 * the current flat normal, and seals them into an immutable Lump. The Lump draws the raw corners
 * directly as quads. It expands them into a triangle list only on the first call to vertices() or
 * indices().
 */
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * Hand-built {@link Geometry} from quads. Corners are {@code x y z u v nx ny nz}; each quad is
 * split into two triangles.
 */
public final class Quads {
  private Quads() {}

  private static final int STRIDE = 8;
  private static final int QUAD = 4;

  public static Builder named(String name) {
    return new Builder(name);
  }

  public static final class Builder {
    private final String name;
    /**
     * Flat float stream in corner order x y z u v nx ny nz, so every vertex call adds exactly
     * STRIDE floats.
     */
    private final List<Float> data = new ArrayList<>();
    private float normalX;
    private float normalY;
    /**
     * The default normal (0, 0, 1) is used until normal() is first called.
     */
    private float normalZ = 1f;

    private Builder(String name) {
      this.name = Objects.requireNonNull(name, "name");
    }

    /** Flat normal for the vertexes that follow - set it once per face. */
    public Builder normal(float x, float y, float z) {
      normalX = x;
      normalY = y;
      normalZ = z;
      return this;
    }

    public Builder vertex(float x, float y, float z, float u, float v) {
      data.add(x); data.add(y); data.add(z);
      data.add(u); data.add(v);
      data.add(normalX); data.add(normalY); data.add(normalZ);
      return this;
    }

    /** @throws IllegalStateException when the vertexes are not whole quads. */
    public Geometry build() {
      int vertexes = data.size() / STRIDE;
      // Corner count must be a positive multiple of four: 8 corners pass, while 0 or 6 throw.
      if (vertexes == 0 || vertexes % QUAD != 0) {
        throw new IllegalStateException(name + " must be whole quads, but has " + vertexes
            + " corners");
      }
      float[] corners = new float[data.size()];
      for (int i = 0; i < corners.length; i++) corners[i] = data.get(i);
      return new Lump(name, corners);
    }
  }

  /**
   * Keeps corners in submission order; the triangulated arrays are derived from them and cached.
   */
  private static final class Lump implements Geometry {
    private final String name;
    private final float[] corners;
    private float @Nullable [] vertexes;
    private int @Nullable [] indexes;

    private Lump(String name, float[] corners) {
      this.name = name;
      this.corners = corners;
    }

    @Override
    public void draw(
        PoseStack.Pose pose,
        VertexConsumer consumer,
        int packedLight,
        int packedOverlay,
        int color) {
      // Emits the four corners of every quad unchanged, without triangulating; the consumer is
      // expected to take quads.
      for (int corner = 0; corner < corners.length; corner += STRIDE) {
        Vertexes.vertex(
            consumer,
            pose,
            corners[corner],
            corners[corner + 1],
            corners[corner + 2],
            color,
            corners[corner + 3],
            corners[corner + 4],
            packedOverlay,
            packedLight,
            corners[corner + 5],
            corners[corner + 6],
            corners[corner + 7]);
      }
    }

    @Override
    public float[] vertices() {
      build();
      return vertexes;
    }

    @Override
    public int[] indices() {
      build();
      return indexes;
    }

    @Override
    public int vertexCount() {
      // Counts triangle-list vertices, not corners; for example 2 quads give 64 floats, and 64 / 8
      // / 4 * 6 = 12.
      return corners.length / STRIDE / QUAD * 6;
    }

    @Override
    public String name() {
      return name;
    }

    private void build() {
      // A non-null vertexes array marks the triangle list as already built, so the work runs once.
      if (vertexes != null) return;
      int quads = corners.length / STRIDE / QUAD;
      float[] triangles = new float[quads * 6 * STRIDE];
      // Splits quad corners a b c d into triangles a b c and a c d, which share the a–c diagonal.
      int[] order = {0, 1, 2, 0, 2, 3};
      int write = 0;
      for (int quad = 0; quad < quads; quad++) {
        for (int corner : order) {
          System.arraycopy(corners, (quad * QUAD + corner) * STRIDE, triangles, write, STRIDE);
          write += STRIDE;
        }
      }
      int[] sequence = new int[quads * 6];
      // Every triangle vertex is already duplicated into its own slot, so the index buffer is just
      // 0, 1, 2, …
      for (int i = 0; i < sequence.length; i++) sequence[i] = i;
      indexes = sequence;
      vertexes = triangles;
    }
  }
}
