/*
 * Checks that DisplayFrame.of turns per-slot pose matrices into display triples of translation in
 * sixteenths, rotation in degrees and scale, and that it refuses matrices those triples cannot
 * express. The pose helper builds each matrix as the inverse of that reading, so every expected
 * triple equals the helper's own arguments, except for the mirrored left hand and the GUI
 * rotation's alternative reading. Legacy render classes from Pose17 go through the same
 * conversion.
 */
package dev.golem.core.render.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class DisplayFrameTest {
    /** The pose whose display form is translate(t / 16), rotateXYZ(r), scale(s), about the model centre. */
    private static Matrix4f pose(float tx, float ty, float tz, float rx, float ry, float rz, float s) {
        Matrix4f applied = new Matrix4f().translation(tx / 16, ty / 16, tz / 16)
                .rotateXYZ((float) Math.toRadians(rx), (float) Math.toRadians(ry), (float) Math.toRadians(rz)).scale(s);
        // Moving to the centre first and back afterwards makes the rotation and scale act about
        // (0.5, 0.5, 0.5) rather than about the corner.
        return new Matrix4f().translation(0.5f, 0.5f, 0.5f).mul(applied).translate(-0.5f, -0.5f, -0.5f);
    }

    private static void assertTriple(Vector3d value, double x, double y, double z) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {value.x, value.y, value.z}, 1e-3);
    }

    @Test
    void aPoseSetBecomesVanillaDisplayTriplesWithTheLeftHandMirrored() {
        // Translation (2, 3, 0) in sixteenths, rotation (30°, 45°, 0°) and scale 0.625, shared by
        // both hands.
        Matrix4f held = pose(2, 3, 0, 30, 45, 0, 0.625f);

        Map<DisplaySlot, DisplayFrame> frames = DisplayFrame.of("golemcore:wrench", Map.of(
                DisplaySlot.THIRD_PERSON_RIGHT_HAND, held, DisplaySlot.THIRD_PERSON_LEFT_HAND, held,
                DisplaySlot.GUI, pose(0, 0, 0, 170, 10, 170, 1)));

        DisplayFrame right = frames.get(DisplaySlot.THIRD_PERSON_RIGHT_HAND);
        assertTriple(right.rotation(), 30, 45, 0);
        assertTriple(right.translation(), 2, 3, 0);
        assertTriple(right.scale(), 0.625, 0.625, 0.625);
        DisplayFrame left = frames.get(DisplaySlot.THIRD_PERSON_LEFT_HAND);
        // The left hand gets the same pose mirrored: the y rotation and the x translation flip
        // sign, while the other rotation angles and translation components stay.
        assertTriple(left.rotation(), 30, -45, 0);
        assertTriple(left.translation(), -2, 3, 0);
        // Of the two readings of one rotation, the smaller is kept.
        assertTriple(frames.get(DisplaySlot.GUI).rotation(), -10, 170, -10);
    }

    @Test
    void posesDisplayCannotHoldAreRefused() {
        Matrix4f fine = pose(0, 0, 0, 0, 0, 0, 1);
        // An empty map is refused, and so is a map holding only the first-person right hand.
        assertThrows(IllegalStateException.class, () -> DisplayFrame.of("m", Map.of()));
        assertThrows(IllegalStateException.class,
                () -> DisplayFrame.of("m", Map.of(DisplaySlot.FIRST_PERSON_RIGHT_HAND, fine)));
        assertThrows(IllegalStateException.class,
                () -> DisplayFrame.of("m", DisplaySlot.GUI, new Matrix4f(fine).m10(0.5f)));
        assertThrows(IllegalStateException.class,
                () -> DisplayFrame.of("m", DisplaySlot.GUI, pose(96, 0, 0, 0, 0, 0, 1)));
        assertThrows(IllegalStateException.class,
                () -> DisplayFrame.of("m", DisplaySlot.GUI, pose(0, 0, 0, 0, 0, 0, 4.5f)));
    }

    @Test
    void aLegacyRenderClassBecomesDisplayFrames() {
        Map<DisplaySlot, DisplayFrame> frames = DisplayFrame.of("legacy", Pose17.frames(Pose17.Klass.ITEM_RENDER_WEAPON));

        // The legacy weapon class yields a frame for every display slot.
        assertEquals(DisplaySlot.values().length, frames.size());
        DisplayFrame ground = frames.get(DisplaySlot.GROUND);
        assertTriple(ground.translation(), 4, 0, 4);
        assertTriple(ground.scale(), 0.5, 0.5, 0.5);
    }
}
