/*
 * Builds the built-in item render transforms as JOML matrices, one for each pair of render class
 * (Klass) and DisplaySlot. frame dispatches on the class to a private builder, which switches on
 * the slot and chains translate, rotate and scale calls from the identity. frames repeats that for
 * every slot, giving the Map<DisplaySlot, Matrix4f> shape that DisplayFrame.of(String, Map) takes.
 * Left-hand cases mirror their right-hand partners: x offsets are reflected or negated, and Y and
 * Z angles are negated. No state is kept between calls; each call returns a new matrix.
 */
package dev.golem.core.render.display;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * The built-in item render transforms, one matrix per render class and display slot.
 */
public final class Pose17 {

    /**
     * Never instantiated; every builder is static and returns a fresh Matrix4f, so callers may
     * mutate results freely.
     */
    private Pose17() {}

    /**
     * frame switches over every constant without a default, so a new constant will not compile
     * until it gets a builder there.
     */
    public enum Klass {
        ITEM_RENDER_BASE,
        ITEM_RENDER_BASE_LEGACY,
        ITEM_RENDER_MISSILE,
        ITEM_RENDER_WEAPON,
        ITEM_RENDER_WEAPON_FULL3D
    }

    /** The built-in transform of one render class in one display slot. */
    public static Matrix4f frame(Klass klass, DisplaySlot slot) {
        // Exhaustive over Klass; each builder in turn switches over DisplaySlot, so the pair picks
        // exactly one matrix.
        return switch (klass) {
            case ITEM_RENDER_BASE -> Pose17.itemRenderBase(slot);
            case ITEM_RENDER_BASE_LEGACY -> Pose17.itemRenderBaseLegacy(slot);
            case ITEM_RENDER_MISSILE -> Pose17.itemRenderMissile(slot);
            case ITEM_RENDER_WEAPON -> Pose17.itemRenderWeapon(slot);
            case ITEM_RENDER_WEAPON_FULL3D -> Pose17.itemRenderWeaponFull3D(slot);
        };
    }

    /** The built-in transform of a render class for every display slot. */
    public static Map<DisplaySlot, Matrix4f> frames(Klass klass) {
        // The loop visits every DisplaySlot, so the map is never empty and always holds both hands
        // of each pair, the two things DisplayFrame.of refuses.
        var frames = new EnumMap<DisplaySlot, Matrix4f>(DisplaySlot.class);
        for (DisplaySlot slot : DisplaySlot.values()) {
            // A new matrix per slot, so changing one entry leaves the others and later calls
            // untouched.
            frames.put(slot, Pose17.frame(klass, slot));
        }
        return frames;
    }

    /**
     * JOML's translate, rotate and scale post-multiply, so the last call in a chain is the first
     * applied to a model vertex; read each chain bottom-up to follow a point. The shared tail from
     * translate(0, -0.3, 0) onward is the hand chain that most slots prefix with their own
     * placement.
     */
    private static Matrix4f itemRenderBase(DisplaySlot slot) {
        return switch (slot) {
            // Example of the bottom-up order: scale(0.25) and then translate(0.5, 0.25, 0) take a
            // model point at x = 4 to x = 4 × 0.25 + 0.5 = 1.5 before the earlier calls act on it.
            case THIRD_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.4375f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, 0.25f, 0f)
                    .scale(0.25f);
            // Mirror of the right hand. The first x offset is reflected about 0.5 (0.4375 becomes
            // 0.5625), and the later x offsets change sign. Every Z and Y angle is negated, except
            // rotateY(180), which is the same turn either way. X angles keep their sign.
            case THIRD_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5625f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(-0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(-60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(-20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f)
                    .translate(-0.5f, 0.25f, 0f)
                    .scale(0.25f);
            // The hand chain is placed at the block centre, turned 45 degrees about Y and scaled
            // by 0.4. The closing rotateY(90) is applied to vertices before everything else.
            case FIRST_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, 0.25f, 0f)
                    .scale(0.25f)
                    .rotateY(Pose17.rad(90f));
            // Each Y and Z angle is negated, so -335 here is the same turn as 25.
            case FIRST_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(-45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f)
                    .translate(-0.5f, 0.25f, 0f)
                    .scale(0.25f)
                    .rotateY(Pose17.rad(-90f));
            // HEAD composes translate(0.5) . S(1.6,-1.6,-1.6) . rotateY(180) before the hand chain.
            case HEAD -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .scale(1.6f, -1.6f, -1.6f)
                    .rotateY(Pose17.rad(180f))
                    .translate(0f, 0.25f, 0f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, 0.25f, 0f)
                    .scale(0.25f);
            // The origin lands at (0.5, 0.375, 0). Each model unit shrinks to 0.0625 before the
            // 225 degree Y turn and then the 30 degree X turn, so 16 model units span one block.
            case GUI -> new Matrix4f()
                    .translate(0.5f, 0.375f, 0f)
                    .rotateX(Pose17.rad(30f))
                    .rotateY(Pose17.rad(225f))
                    .scale(0.0625f);
            // Example: model point (1, 0, 0) turns to (0, 0, -1) under rotateY(90), scales to (0,
            // 0, -0.1875), then lands at (0.5, 0.25, 0.3125).
            case GROUND -> new Matrix4f()
                    .translate(0.5f, 0.25f, 0.5f)
                    .scale(0.1875f)
                    .rotateY(Pose17.rad(90f));
            // The z offset 0.53125 sits 0.03125 past the centre. The -90 degree Y turn acts on the
            // already scaled model.
            case FIXED -> new Matrix4f()
                    .translate(0.5f, 0.34f, 0.53125f)
                    .rotateY(Pose17.rad(-90f))
                    .scale(0.375f);
        };
    }

    /**
     * Most cases start at (0.5, 0, 0.5), lift in y, then apply one uniform scale and at most one Y
     * turn.
     */
    private static Matrix4f itemRenderBaseLegacy(DisplaySlot slot) {
        return switch (slot) {
            // These two slots share one matrix: the origin lands at (0.5, 0.25, 0.5), scaled by
            // 0.1875 and turned 180 degrees about Y.
            case THIRD_PERSON_RIGHT_HAND, HEAD -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.25f, 0f)
                    .scale(0.1875f)
                    .rotateY(Pose17.rad(180f));
            // Unlike the right hand there is no Y turn, so the two hands differ by 180 degrees
            // rather than by a mirror.
            case THIRD_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.25f, 0f)
                    .scale(0.1875f);
            // First-person hands lift by 0.3 and scale by 0.2. Right turns 135 degrees and left
            // 45, so the two are 90 degrees apart.
            case FIRST_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.3f, 0f)
                    .scale(0.2f)
                    .rotateY(Pose17.rad(135f));
            case FIRST_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.3f, 0f)
                    .scale(0.2f)
                    .rotateY(Pose17.rad(45f));
            // The translate comes last in the chain, so it acts in model units before the scale.
            // The offset 11.3 becomes 11.3 × 0.062 = 0.7006, and both turns pivot about the
            // origin.
            case GUI -> new Matrix4f()
                    .rotateX(Pose17.rad(30f))
                    .rotateY(Pose17.rad(225f))
                    .scale(0.062f)
                    .translate(0f, 11.3f, -11.3f);
            // GROUND and FIXED differ only in scale, 0.125 against 0.25.
            case GROUND -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.3f, 0f)
                    .scale(0.125f)
                    .rotateY(Pose17.rad(90f));
            case FIXED -> new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .translate(0f, 0.3f, 0f)
                    .scale(0.25f)
                    .rotateY(Pose17.rad(90f));
        };
    }

    /**
     * Same hand chains as ITEM_RENDER_BASE with a different tail. Third person and HEAD end with
     * translate(±0.5, -0.25, 0) and scale(0.15). First person keeps translate(±0.5, 0.25, 0) but
     * scales by 0.1.
     */
    private static Matrix4f itemRenderMissile(DisplaySlot slot) {
        return switch (slot) {
            case THIRD_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.4375f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, -0.25f, 0f)
                    .scale(0.15f);
            case THIRD_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5625f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(-0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(-60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(-20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f)
                    .translate(-0.5f, -0.25f, 0f)
                    .scale(0.15f);
            // scale(1.6, -1.6, -1.6) negates two axes, so the determinant stays positive (1.6 ×
            // -1.6 × -1.6 = 4.096). It is a 180 degree turn about X with uniform scale, not a
            // mirror.
            case HEAD -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .scale(1.6f, -1.6f, -1.6f)
                    .rotateY(Pose17.rad(180f))
                    .translate(0f, 0.25f, 0f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, -0.25f, 0f)
                    .scale(0.15f);
            case FIRST_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f)
                    .translate(0.5f, 0.25f, 0f)
                    .scale(0.1f);
            case FIRST_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(-45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f)
                    .translate(-0.5f, 0.25f, 0f)
                    .scale(0.1f);
            // Example of the y flip: model y = 16 maps to 1 - 16 × 0.0625 = 0 and y = 0 maps to 1,
            // so the model is drawn upside down within one block.
            case GUI -> new Matrix4f()
                    .translate(0f, 1f, 0f)
                    .scale(0.0625f, -0.0625f, 0.0625f);
            // Only a uniform 0.075 scale about (0.5, 0.25, 0.5), with no turn.
            case GROUND -> new Matrix4f()
                    .translate(0.5f, 0.25f, 0.5f)
                    .scale(0.075f);
            // Turned 180 degrees about Y where the base class turns -90, and scaled by 0.15.
            case FIXED -> new Matrix4f()
                    .translate(0.5f, 0.34f, 0.53125f)
                    .rotateY(Pose17.rad(180f))
                    .scale(0.15f);
        };
    }

    /**
     * Hand chains stop at translate(∓0.9375, -0.0625, 0) without the extra translate and scale
     * tail of the base class. Model units therefore pass at the chain's own scale: 1.5 × 0.375 =
     * 0.5625 in third person and 1.5 × 0.4 = 0.6 in first person.
     */
    private static Matrix4f itemRenderWeapon(DisplaySlot slot) {
        return switch (slot) {
            case THIRD_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.4375f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f);
            case THIRD_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5625f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(-0.1875f, 0.625f, -0.125f)
                    .scale(0.375f)
                    .rotateZ(Pose17.rad(-60f))
                    .rotateX(Pose17.rad(-90f))
                    .rotateZ(Pose17.rad(-20f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f);
            case HEAD -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .scale(1.6f, -1.6f, -1.6f)
                    .rotateY(Pose17.rad(180f))
                    .translate(0f, 0.25f, 0f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f);
            case FIRST_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f);
            case FIRST_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5f, 0.5f, 0.5f)
                    .rotateY(Pose17.rad(-45f))
                    .scale(0.4f)
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f);
            case GUI -> new Matrix4f()
                    .translate(0f, 1f, 0f)
                    .scale(0.0625f, -0.0625f, 0.0625f);
            case GROUND -> new Matrix4f()
                    .translate(0.5f, 0.25f, 0.5f)
                    .scale(0.5f);
            // No scale call, so the model keeps scale 1 and only the 180 degree Y turn and the
            // offset apply.
            case FIXED -> new Matrix4f()
                    .translate(0.5f, 0.34f, 0.53125f)
                    .rotateY(Pose17.rad(180f));
        };
    }

    /**
     * Delegating every other slot keeps them identical to ITEM_RENDER_WEAPON.
     */
    private static Matrix4f itemRenderWeaponFull3D(DisplaySlot slot) {
        // Only the third-person hands differ from the plain weapon class.
        return switch (slot) {
            // scale(0.625, -0.625, 0.625) negates one axis, so this matrix mirrors and has a
            // negative determinant. DisplayFrame.scaleOf carries such a reflection by negating all
            // three scales.
            case THIRD_PERSON_RIGHT_HAND -> new Matrix4f()
                    .translate(0.4375f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(-0.0625f, 0.4375f, 0.0625f)
                    .translate(0f, 0.1875f, 0f)
                    .scale(0.625f, -0.625f, 0.625f)
                    .rotateX(Pose17.rad(-100f))
                    .rotateY(Pose17.rad(45f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(50f))
                    .rotateZ(Pose17.rad(335f))
                    .translate(-0.9375f, -0.0625f, 0f);
            // The first x offset is reflected about 0.5 and -0.0625 becomes 0.0625. Y and Z angles
            // are negated, while the X turns of 90 and -100 keep their sign.
            case THIRD_PERSON_LEFT_HAND -> new Matrix4f()
                    .translate(0.5625f, 0.375f, 1.125f)
                    .rotateY(Pose17.rad(180f))
                    .rotateX(Pose17.rad(90f))
                    .translate(0.0625f, 0.4375f, 0.0625f)
                    .translate(0f, 0.1875f, 0f)
                    .scale(0.625f, -0.625f, 0.625f)
                    .rotateX(Pose17.rad(-100f))
                    .rotateY(Pose17.rad(-45f))
                    .translate(0f, -0.3f, 0f)
                    .scale(1.5f)
                    .rotateY(Pose17.rad(-50f))
                    .rotateZ(Pose17.rad(-335f))
                    .translate(0.9375f, -0.0625f, 0f);
            // Because of this default, a new DisplaySlot compiles here but must still be handled
            // in itemRenderWeapon.
            default -> Pose17.itemRenderWeapon(slot);
        };
    }

    /**
     * Converted in double and then narrowed to float, so 90 gives about 1.5707964.
     */
    private static float rad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
