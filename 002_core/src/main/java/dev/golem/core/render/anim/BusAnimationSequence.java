package dev.golem.core.render.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyframed bus transformation: twelve channels (translation, rotation degrees, scale and pivot, each x y z), each
 * a run of keyframes eased linearly from the value before, plus the order the three rotations are applied in.
 */
public final class BusAnimationSequence {
    public static final int TRANSLATE_X = 0, TRANSLATE_Y = 1, TRANSLATE_Z = 2;
    public static final int ROTATE_X = 3, ROTATE_Y = 4, ROTATE_Z = 5;
    public static final int SCALE_X = 6, SCALE_Y = 7, SCALE_Z = 8;
    public static final int PIVOT_X = 9, PIVOT_Y = 10, PIVOT_Z = 11;

    /** Each keyframe is {value, frames}: the value reached after that many frames. */
    private final List<List<double[]>> channels = new ArrayList<>();
    /** Axis ordinals 0..2, in the order the rotations are applied. */
    private final int[] order = {0, 1, 2};

    public BusAnimationSequence() {
        for (int channel = 0; channel < 12; channel++) channels.add(new ArrayList<>());
    }

    /** Appends a keyframe to a channel: {@code value} is reached {@code frames} frames after the previous one. */
    public BusAnimationSequence addKeyframe(int channel, double value, int frames) {
        channels.get(channel).add(new double[] {value, Math.max(0, frames)});
        return this;
    }

    /** The rotation order as axis ordinals, e.g. {@code 1, 0, 2} for Y, then X, then Z. */
    public BusAnimationSequence order(int first, int second, int third) {
        order[0] = first;
        order[1] = second;
        order[2] = third;
        return this;
    }

    /**
     * The transformation at {@code frame}: translation 0-2, rotation degrees 3-5, scale 6-8, pivot 9-11 and the
     * rotation order's axis ordinals 12-14. A channel without keyframes rests at 0 (1 for scale); after its last
     * keyframe it holds that value.
     */
    public double[] getTransformation(int frame) {
        double[] t = new double[15];
        for (int channel = 0; channel < 12; channel++) {
            t[channel] = valueAt(channels.get(channel), channel >= SCALE_X && channel <= SCALE_Z ? 1 : 0, frame);
        }
        for (int i = 0; i < 3; i++) t[12 + i] = order[i];
        return t;
    }

    private static double valueAt(List<double[]> keys, double rest, int frame) {
        double from = rest;
        double start = 0;
        // Before frame 0 the channel rests where it starts.
        frame = Math.max(frame, 0);
        for (double[] key : keys) {
            double end = start + key[1];
            if (frame < end) return from + (key[0] - from) * (frame - start) / key[1];
            from = key[0];
            start = end;
        }
        return from;
    }
}
