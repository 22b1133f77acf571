/*
 * Checks Cuts.at, which splits a geometry's triangles along a horizontal plane into a named half
 * above and a half below; the tests measure the area of each half and read its vertices. The area
 * helper reads vertices as 8 floats each, with the position first and v at offset 4, and treats
 * each run of 24 floats as one triangle.
 */
package dev.golem.core.render.gem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CutsTest {
    /**
     * A unit square standing in the z = 0 plane whose texture u and v equal its x and y, so the v
     * value shows where a cut crossed.
     */
    private static final Geometry WALL = Quads.named("wall").normal(0, 0, 1)
            .vertex(0, 0, 0, 0, 0).vertex(1, 0, 0, 1, 0).vertex(1, 1, 0, 1, 1).vertex(0, 1, 0, 0, 1).build();

    private static float area(Geometry geometry) {
        float[] v = geometry.vertices();
        float sum = 0;
        for (int t = 0; t < v.length; t += 24) {
            Vector3f a = new Vector3f(v[t], v[t + 1], v[t + 2]);
            Vector3f ab = new Vector3f(v[t + 8], v[t + 9], v[t + 10]).sub(a);
            Vector3f ac = new Vector3f(v[t + 16], v[t + 17], v[t + 18]).sub(a);
            // Half the length of the cross product of two edges is the triangle's area.
            sum += ab.cross(ac).length() / 2;
        }
        return sum;
    }

    @Test
    void aCutSplitsTheMeshAlongThePlaneIntoTheSideAboveAndTheSideBelow() {
        // Cutting at y 0.25 leaves a 1 by 0.75 strip above and a 1 by 0.25 strip below.
        Cuts.Halves halves = Cuts.at(WALL, 0.25f);

        assertEquals("wall#above0.25", halves.above().name());
        assertEquals(0.75f, area(halves.above()), 1e-5f);
        assertEquals(0.25f, area(halves.below()), 1e-5f);
        float[] above = halves.above().vertices();
        for (int i = 0; i < above.length; i += 8) {
            assertTrue(above[i + 1] >= 0.25f);
            // The texture runs on with the height, so a crossing at y 0.25 reads v 0.25.
            assertEquals(above[i + 1], above[i + 4], 1e-6f);
        }
    }

    @Test
    void aCutPastTheMeshLeavesOneSideEmpty() {
        // A cut at y 2 lies above the whole wall, so there is no half above and the full unit area
        // falls below.
        Cuts.Halves halves = Cuts.at(WALL, 2);

        assertNull(halves.above());
        assertEquals(1, area(halves.below()), 1e-5f);
    }
}
