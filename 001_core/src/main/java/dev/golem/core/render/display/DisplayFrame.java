package dev.golem.core.render.display;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * One display slot's pose as vanilla's {@code display{}} rotation / translation / scale triple,
 * together with how far that triple misses the stated pose.
 *
 * <p>{@code display{}} cannot hold every matrix: vanilla rebuilds the pose as {@code translate}
 * then {@code rotate} then {@code scale} and applies <em>that</em>, never the matrix. So only the
 * poses this class finds no fault with can be produced. The rest would not fail either - vanilla
 * clamps translation and scale silently - so they would simply ship wrong, and are refused here.
 */
public record DisplayFrame(DisplaySlot slot, Vector3d rotation, Vector3d translation, Vector3d scale,
        /** The stated pose's distance from its own display form, over the pose's scale. */
        float residual) {

    /** Past this vanilla clamps translation SILENTLY, so the model would ship wrong not fail. */
    public static final float MAX_TRANSLATION = 5f;
    /** Past this vanilla clamps scale SILENTLY - see {@link #MAX_TRANSLATION}. */
    public static final float MAX_SCALE = 4f;
    /** How far a pose may sit from the nearest thing {@code display{}} can say and still ship as it. */
    public static final float MAX_RESIDUAL = 1e-3f;

    /**
     * Six decimal places, so 12.3456789 rounds to 12.345679. Translation is rounded after the ×16,
     * so its step is 1e-6 display units, not 1e-6 blocks.
     */
    private static final double ROUNDING = 1e6;

    /** Below this the rotation's middle angle is treated as gimbal-locked. */
    private static final float GIMBAL_EPSILON = 1e-6f;

    /** Converts each stated slot's pose; refuses an empty map and an unpaired hand. */
    public static Map<DisplaySlot, DisplayFrame> of(String modelName, Map<DisplaySlot, Matrix4f> poses) {
        if (poses.isEmpty()) {
            throw new IllegalStateException(modelName + " states a pose for no display slot at all, so it"
                    + " would ship as an unposed item behind a green run");
        }
        // A lone hand is refused: the absent slot would inherit the other hand's transform.
        requireHandPair(modelName, poses.keySet(), DisplaySlot.THIRD_PERSON_RIGHT_HAND);
        requireHandPair(modelName, poses.keySet(), DisplaySlot.FIRST_PERSON_RIGHT_HAND);

        // Iterating DisplaySlot.values() rather than the input map puts the result in enum order
        // whatever map was passed. The first slot that cannot convert throws, so no partial map is
        // ever returned.
        var frames = new EnumMap<DisplaySlot, DisplayFrame>(DisplaySlot.class);
        for (DisplaySlot slot : DisplaySlot.values()) {
            Matrix4f pose = poses.get(slot);
            if (pose != null) {
                frames.put(slot, of(modelName, slot, pose));
            }
        }
        return frames;
    }

    /**
     * Find the {@code display{}} pose whose <em>applied</em> matrix is {@code pose}, or refuse.
     *
     * <p>Vanilla builds exactly this, in this order:
     *
     * <pre>model = translate(t / 16) * rotateXYZ(r * D2R) * scale(s)</pre>
     *
     * with the x of {@code t} and the y and z of {@code r} negated for a left hand.
     *
     * <p>The rotation is found by factoring {@code pose} back into a rotation and a scale; the
     * round trip either fits inside {@link #MAX_RESIDUAL} or it does not.
     *
     * @param slot the display slot the pose is for
     * @param pose the pose matrix to convert
     * @throws IllegalStateException when {@code display{}} cannot hold the pose
     */
    public static DisplayFrame of(String modelName, DisplaySlot slot, Matrix4f pose) {
        // The display transform pivots about the model centre.
        Matrix4f wanted = new Matrix4f().translation(-0.5f, -0.5f, -0.5f).mul(pose).translate(0.5f, 0.5f, 0.5f);

        // Scale comes first because the rotation is read from the basis divided by it.
        Vector3f scale = scaleOf(wanted);
        // Translation is the fourth column, JOML's m30..m32, still in blocks. It is checked in
        // these units, so the limit of 5 here is 80 in display{} units after the ×16.
        Vector3f translation = new Vector3f(wanted.m30(), wanted.m31(), wanted.m32());
        Vector3f rotation = rotationOf(wanted, scale);

        // Vanilla clamps these SILENTLY, so refuse them here.
        check(modelName, slot, "translation", translation, MAX_TRANSLATION);
        // Checking before the left-hand negation is sound because that step only flips signs and
        // check compares absolute values.
        check(modelName, slot, "scale", scale, MAX_SCALE);

        // A left hand stores the pose with the x of t and the y and z of r negated; vanilla negates
        // them back when it applies the triple.
        if (slot.leftHand()) {
            rotation = new Vector3f(rotation.x, -rotation.y, -rotation.z);
            translation = new Vector3f(-translation.x, translation.y, translation.z);
        }

        // This frame exists only so applied() can rebuild the matrix from the rounded values, so
        // the residual includes the rounding error.
        var frame = new DisplayFrame(slot, DisplayFrame.round(rotation),
                DisplayFrame.round(new Vector3f(translation).mul(16f)),
                DisplayFrame.round(scale), 0f);

        // Measure the matrix vanilla actually builds from the rounded triple.
        float residual = DisplayFrame.miss(wanted, frame.applied());
        // A miss of exactly MAX_RESIDUAL still passes. A NaN miss arrives as Float.MAX_VALUE and
        // is refused.
        if (residual > DisplayFrame.MAX_RESIDUAL) {
            throw new IllegalStateException(modelName + " " + slot.serializedName()
                    + ": this pose has no display{} form - rebuilding vanilla's translate/rotate/scale"
                    + " triple from it misses the pose by " + residual + " of the pose's own scale,"
                    + " over the " + MAX_RESIDUAL + " limit. A sheared basis is not a rotate-then-scale"
                    + " and vanilla applies the triple regardless, so the item would draw wrong rather"
                    + " than fail");
        }

        return new DisplayFrame(slot, frame.rotation(), frame.translation(), frame.scale(), residual);
    }

    /** The transform vanilla builds from this triple. */
    public Matrix4f applied() {
        // Negating y and z rotation and x translation back for a left hand puts the result in the
        // same frame as wanted. No ±0.5 pivot is applied, so compare it with the pivoted pose,
        // never the raw one.
        float hand = this.slot.leftHand() ? -1 : 1;
        float rx = (float) Math.toRadians(this.rotation.x);
        float ry = (float) Math.toRadians(hand * this.rotation.y);
        float rz = (float) Math.toRadians(hand * this.rotation.z);

        // translate(t / 16), rotateXYZ(r * D2R), scale(s).
        return new Matrix4f()
                .translation(hand * (float) this.translation.x / 16f, (float) this.translation.y / 16f,
                        (float) this.translation.z / 16f)
                .rotate(new Quaternionf().rotationXYZ(rx, ry, rz))
                .scale((float) this.scale.x, (float) this.scale.y, (float) this.scale.z);
    }

    private static void requireHandPair(String modelName, Collection<DisplaySlot> poses, DisplaySlot right) {
        DisplaySlot left = right.partner();
        // True only when exactly one of the pair is present; both or neither pass.
        if (poses.contains(right) != poses.contains(left)) {
            DisplaySlot stated = poses.contains(right) ? right : left;
            throw new IllegalStateException(modelName + " poses " + stated.serializedName() + " without "
                    + stated.partner().serializedName() + "; the absent slot would inherit the other"
                    + " hand's transform rather than stay unposed");
        }
    }

    private static void check(String modelName, DisplaySlot slot, String what, Vector3f value, float limit) {
        // This is the largest absolute component: (0, -6, 1) gives 6 and fails a limit of 5, while
        // a value exactly at the limit passes.
        float worst = Math.max(Math.abs(value.x), Math.max(Math.abs(value.y), Math.abs(value.z)));
        if (worst > limit) {
            throw new IllegalStateException(modelName + " " + slot.serializedName() + ": " + what + " "
                    + value + " exceeds vanilla's " + limit + " limit, which ItemTransform clamps SILENTLY"
                    + " - the pose would ship wrong rather than fail");
        }
    }

    // #region decompose

    // The columns of the linear part, measured separately because a reflection makes the scale
    // negative and a sheared basis is not one at all.

    private static Vector3f scaleOf(Matrix4fc m) {
        // JOML names elements mColumnRow, so m00..m02 is the first column, the image of the x
        // axis; its length is the x scale.
        float sx = DisplayFrame.length(m.m00(), m.m01(), m.m02());
        float sy = DisplayFrame.length(m.m10(), m.m11(), m.m12());
        // Negating all three flips the sign of a 3×3 determinant, so the basis left after dividing
        // is a proper rotation. For example, scale(-1, 1, 1) reads as scale (-1, -1, -1) with a
        // 180° turn about x.
        float sz = DisplayFrame.length(m.m20(), m.m21(), m.m22());
        // A negative determinant is a reflection, carried by negating all three scales.
        return m.determinant3x3() < 0 ? new Vector3f(-sx, -sy, -sz) : new Vector3f(sx, sy, sz);
    }

    private static float length(float x, float y, float z) {
        // The squares are summed in double so large entries lose no precision before the root.
        return (float) Math.sqrt((double) x * x + (double) y * y + (double) z * z);
    }

    /**
     * Invert vanilla's {@code rotateXYZ}: for {@code R = Rx(a) Ry(b) Rz(c)}, {@code b} comes from
     * {@code r02}, and where the basis allows, {@code a} and {@code c} from two separate atan2 calls.
     */
    private static Vector3f rotationOf(Matrix4fc m, Vector3f scale) {
        // These are the unscaled rotation's entries as rRowColumn: column k of m over scale k, so
        // r01 comes from m10.
        float r00 = m.m00() / scale.x;
        float r01 = m.m10() / scale.y;
        float r02 = m.m20() / scale.z;
        float r10 = m.m01() / scale.x;
        float r11 = m.m11() / scale.y;
        float r12 = m.m21() / scale.z;
        float r22 = m.m22() / scale.z;

        // This is |cos b| and never negative, so the b from atan2 lies in [-90°, 90°]; r02 is sin
        // b.
        float cosB = (float) Math.sqrt(r00 * r00 + r01 * r01);
        float angleY = (float) Math.atan2(r02, cosB);
        float angleX;
        float angleZ;
        // Away from zero, r12 = -sin a cos b and r22 = cos a cos b, so cos b cancels inside atan2;
        // r01 and r00 do the same for c.
        if (cosB > GIMBAL_EPSILON) {
            angleX = (float) Math.atan2(-r12, r22);
            angleZ = (float) Math.atan2(-r01, r00);
        } else {
            // Gimbal lock. Only the combination of x and z is determined, so z is fixed at zero.
            angleX = Math.signum(r02) * (float) Math.atan2(r10, r11);
            // At b = ±90°, r10 and r11 hold the sine and cosine of c + a or c - a. The signum(r02)
            // factor makes x alone carry the angle once z is zero.
            angleZ = 0f;
        }

        var principal = new Vector3f(
                wrap((float) Math.toDegrees(angleX)),
                wrap((float) Math.toDegrees(angleY)),
                wrap((float) Math.toDegrees(angleZ)));

        // The same rotation also reads as (x + 180, 180 - y, z + 180); keep whichever is smaller.
        var alternate = new Vector3f(
                wrap(principal.x + 180f), wrap(180f - principal.y), wrap(principal.z + 180f));
        // Magnitude is the sum of absolute angles, so (170, 10, 170) becomes (-10, 170, -10), 190
        // against 350. A tie keeps the principal form.
        return DisplayFrame.magnitude(alternate) < DisplayFrame.magnitude(principal) ? alternate : principal;
    }

    private static float magnitude(Vector3f angles) {
        return Math.abs(angles.x) + Math.abs(angles.y) + Math.abs(angles.z);
    }

    private static float wrap(float degrees) {
        // Java's % keeps the dividend's sign, and the two corrections land the result in (-180,
        // 180]. For example, 350 gives -10, while -180 and 540 both give 180. NaN passes through.
        float wrapped = degrees % 360f;
        if (wrapped > 180f) {
            wrapped -= 360f;
        }
        if (wrapped <= -180f) {
            wrapped += 360f;
        }
        return wrapped;
    }

    /** Rounds to six decimals, dropping float noise. */
    private static Vector3d round(Vector3f value) {
        // A float times a double is a double, so this is Math.round(double), which rounds halves
        // upward.
        return new Vector3d(
                Math.round(value.x * DisplayFrame.ROUNDING) / DisplayFrame.ROUNDING,
                Math.round(value.y * DisplayFrame.ROUNDING) / DisplayFrame.ROUNDING,
                Math.round(value.z * DisplayFrame.ROUNDING) / DisplayFrame.ROUNDING);
    }

    /** The largest element's error, over that largest element's magnitude - see {@link #MAX_RESIDUAL}. */
    private static float miss(Matrix4fc wanted, Matrix4fc got) {
        float[] a = new float[16];
        float[] b = new float[16];
        // Both arrays are filled in the same column-major order, so elements compare position by
        // position, the translation column and bottom row included.
        wanted.get(a);
        got.get(b);
        float worst = 0f;
        float magnitude = 0f;
        for (int element = 0; element < 16; element++) {
            worst = Math.max(worst, Math.abs(a[element] - b[element]));
            // For an affine pose m33 is 1, so the divisor is at least 1 and a tiny pose is judged
            // on its absolute error.
            magnitude = Math.max(magnitude, Math.abs(a[element]));
        }
        // An all-zero wanted matrix falls back to the absolute error.
        float relative = magnitude > 0f ? worst / magnitude : worst;
        // NaN fails no comparison, so it must be made to fail them.
        return Float.isFinite(relative) ? relative : Float.MAX_VALUE;
    }

    // #endregion
}
