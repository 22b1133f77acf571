/*
 * Splits a gem's triangle mesh at a horizontal plane into two new meshes. at runs side once for
 * each half. side clips every triangle against the plane, makes new corners with crossing, fans
 * each clipped polygon into triangles and wraps the flat vertex array in a Mesh. A half with no
 * triangles comes back null.
 */
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;

import java.util.Arrays;

import org.jspecify.annotations.Nullable;

/**
 * A gem split across a horizontal plane. Each side is a new mesh whose edge runs exactly
 * along the cut, with the same crossing points on both sides of it.
 */
public final class Cuts {

    /**
     * Floats per vertex: position at 0 to 2, with the y used for the cut at 1; draw reads 3 and 4
     * as texture coordinates and passes 5 to 7 last.
     */
    private static final int STRIDE = 8;

    private Cuts() {
    }

    public record Halves(@Nullable Geometry above, @Nullable Geometry below) {
    }

    public static Halves at(Geometry whole, float y) {
        return new Halves(side(whole, y, true), side(whole, y, false));
    }

    private static @Nullable Geometry side(Geometry whole, float y, boolean above) {
        float[] src = whole.vertices();
        int[] idx = whole.indices();
        // A clipped triangle keeps at most four corners, so at most six vertices per three
        // indices, which this size fits; the one-vertex minimum keeps the doubling below from
        // starting at zero length.
        float[] out = new float[Math.max(STRIDE, idx.length * STRIDE * 2)];
        int n = 0;
        float[][] poly = new float[4][];
        // Indices left over after the last full triple are ignored.
        for (int t = 0; t + 2 < idx.length; t += 3) {
            int count = 0;
            for (int k = 0; k < 3; k++) {
                int a = idx[t + k];
                int b = idx[t + (k + 1) % 3];
                // >= binds tighter than ==. With above true, a corner counts when its y is at or
                // over the cut; otherwise it counts when its y is lower than the cut. A corner
                // exactly on the cut therefore belongs only to the side above.
                boolean inA = src[a * STRIDE + 1] >= y == above;
                boolean inB = src[b * STRIDE + 1] >= y == above;
                if (inA) {
                    poly[count++] = Arrays.copyOfRange(src, a * STRIDE, a * STRIDE + STRIDE);
                }
                if (inA != inB) {
                    poly[count++] = crossing(src, a, b, y);
                }
            }
            // Fans the polygon from its first corner: four corners give two triangles, three give
            // one, and fewer give none.
            for (int k = 1; k + 1 < count; k++) {
                if (n + 3 * STRIDE > out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
                for (float[] v : new float[][]{poly[0], poly[k], poly[k + 1]}) {
                    System.arraycopy(v, 0, out, n, STRIDE);
                    n += STRIDE;
                }
            }
        }
        // A half named for its side and cut height, such as "ruby#above0.5".
        return n == 0 ? null : new Mesh(whole.name() + (above ? "#above" : "#below") + y,
                Arrays.copyOf(out, n));
    }

    private static float[] crossing(float[] src, int a, int b, float y) {
        // Orders the edge by y, so an edge that two triangles walk in opposite directions yields
        // bit-equal crossings; its ends lie on different sides, so the divisor is never zero.
        // Example: y from 0 to 4 cut at 1 gives t 0.25.
        if (src[a * STRIDE + 1] > src[b * STRIDE + 1]) {
            int swap = a;
            a = b;
            b = swap;
        }
        float t = (y - src[a * STRIDE + 1]) / (src[b * STRIDE + 1] - src[a * STRIDE + 1]);
        float[] v = new float[STRIDE];
        for (int i = 0; i < STRIDE; i++) {
            v[i] = src[a * STRIDE + i] + (src[b * STRIDE + i] - src[a * STRIDE + i]) * t;
        }
        // Pins y exactly to the cut, dropping any rounding from the interpolation.
        v[1] = y;
        return v;
    }

    private static final class Mesh implements Geometry {
        private final String name;
        private final float[] vertices;
        private final int[] indices;

        private Mesh(String name, float[] vertices) {
            this.name = name;
            this.vertices = vertices;
            // The vertices are already laid out triangle by triangle, so the indices simply count
            // from 0.
            this.indices = new int[vertices.length / STRIDE];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = i;
            }
        }

        @Override
        public void draw(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
            for (int t = 0; t < indices.length; t += 3) {
                // The third corner is sent twice, so each triangle goes out as a four-vertex,
                // degenerate quad.
                for (int corner : new int[]{t, t + 1, t + 2, t + 2}) {
                    int o = corner * STRIDE;
                    Vertexes.vertex(buffer, pose,
                            vertices[o], vertices[o + 1], vertices[o + 2],
                            color, vertices[o + 3], vertices[o + 4], overlay, light,
                            vertices[o + 5], vertices[o + 6], vertices[o + 7]);
                }
            }
        }

        @Override
        public float[] vertices() {
            return vertices;
        }

        @Override
        public int[] indices() {
            return indices;
        }

        @Override
        public int vertexCount() {
            return indices.length;
        }

        @Override
        public String name() {
            return name;
        }
    }
}
