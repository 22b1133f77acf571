/*
 * Checks BusAnimationSequence playback, and a Gem part driven by such a sequence through keys.
 * getTransformation returns a flat array whose first entry is the x translation, with entries 6 to
 * 8 holding the scale and 12 to 14 the axes given to order. The part test reads the sequence at a
 * playhead taken from the state and checks where points land under local.
 */
package dev.golem.core.render.gem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.golem.core.render.anim.BusAnimationSequence;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class GemKeysTest {
    @Test
    void keyframesEaseLinearlyFromTheValueBeforeAndHoldAfterTheLast() {
        // Each keyframe gives a value and a duration: x eases from 0 to 4 over frames 0 to 4, then
        // from 4 to 2 over frames 4 to 6.
        var sequence = new BusAnimationSequence()
                .addKeyframe(BusAnimationSequence.TRANSLATE_X, 4, 4)
                .addKeyframe(BusAnimationSequence.TRANSLATE_X, 2, 2)
                .order(1, 0, 2);

        double[] t = sequence.getTransformation(2);
        assertEquals(2, t[0], 1e-9);
        assertArrayEquals(new double[] {1, 1, 1, 0, 0, 0, 1, 0, 2}, java.util.Arrays.copyOfRange(t, 6, 15), 1e-9);
        // Frame 5 is half way through the second keyframe, between 4 and 2.
        assertEquals(3, sequence.getTransformation(5)[0], 1e-9);
        assertEquals(2, sequence.getTransformation(60)[0], 1e-9);
        // Before frame 0 the value is the starting 0.
        assertEquals(0, sequence.getTransformation(-3)[0], 1e-9);
    }

    @Test
    void aKeyedPartReadsTheRoundedPlayheadAndTurnsAboutItsPivot() {
        var sequence = new BusAnimationSequence()
                .addKeyframe(BusAnimationSequence.TRANSLATE_X, 4, 4)
                .addKeyframe(BusAnimationSequence.ROTATE_Y, 90, 0)
                .addKeyframe(BusAnimationSequence.PIVOT_X, 0.5, 0)
                .addKeyframe(BusAnimationSequence.PIVOT_Z, 0.5, 0);
        Gem.Model<float[]> model = Gem.model();
        Gem.Part<float[]> part = model.part(RecordingSink.plate("door"), GemBERTest.CUTOUT).keys(sequence, s -> s[0]);
        // The model is sealed before local is read.
        model.seal();

        // A playhead of 2.5 reads frame 3, where the part stands at x 3; the pivot lands on the translation.
        Vector3f pivot = part.local(new float[] {2.5f}).transformPosition(new Vector3f(0.5f, 0, 0.5f));
        assertArrayEquals(new float[] {3, 0, 0}, new float[] {pivot.x, pivot.y, pivot.z}, 1e-5f);
        // The corner sits one unit from the pivot along +x; a quarter turn about Y carries that to
        // -z, so it lands at (3, 0, -1).
        Vector3f corner = part.local(new float[] {2.5f}).transformPosition(new Vector3f(1.5f, 0, 0.5f));
        assertArrayEquals(new float[] {3, 0, -1}, new float[] {corner.x, corner.y, corner.z}, 1e-5f);
    }
}
