package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The render-fog seam.
 * <p>
 * Modifiers can tint the fog colour and pull the environmental fog distance in. Colours fold
 * in the order the modifiers were added; for the distance the tightest one wins.
 */
public final class Fogs {

    private Fogs() {}

    public interface Modifier {
        /**
         * Whether the fog is up for this eye.
         */
        boolean active(Entity camera);

        /**
         * The colour of the fog, folded in the order the modifiers were added.
         *
         * @param color zero..one RGB in, out
         */
        default Vec3 color(Entity camera, Vec3 color) {
            return color;
        }

        /**
         * The distance, in blocks, at which the fog stops the screen. {@code renderDistance}
         * is {@link #renderDistanceBlocks()}. Return {@link Float#NaN} to leave the plane alone.
         */
        default float far(Entity camera, float renderDistance) {
            return Float.NaN;
        }
    }

    public static final Hook<Modifier> MODIFIERS = Hook.notifying();

    private static boolean hooked;

    /**
     * Add a modifier.
     */
    public static synchronized void addModifier(Modifier modifier) {
        MODIFIERS.register(modifier);
        if (hooked) return;
        hooked = true;
    }

    /** The horizontal render distance in blocks. */
    public static float renderDistanceBlocks() {
        //getEffectiveRenderDistance already takes the minimum the server permits.
        return Minecraft.getInstance().options.getEffectiveRenderDistance() * 16.0F;
    }

    /**
     * Pull the environmental fog in to {@code far}. The sky and cloud distances are only ever
     * lowered to it, never raised.
     */
    public static void applyDistances(FogData data, Entity camera) {
        // NaN means no active modifier set a distance, and vanilla's distances stay as they are.
        // At 12 chunks renderDistance is 12 * 16 = 192 blocks.
        float far = far(camera, renderDistanceBlocks());
        if (Float.isNaN(far)) return;

        // Starting at 0 makes the fog ramp from the camera out to far.
        data.environmentalStart = 0.0F;
        data.environmentalEnd = far;
        // Sky and cloud ends are only ever lowered: with far 300 and skyEnd 192, skyEnd stays 192.
        data.skyEnd = Math.min(data.skyEnd, far);
        data.cloudEnd = Math.min(data.cloudEnd, far);
    }

    public static boolean active(Entity camera) {
        // A null camera or no modifiers counts as no fog.
        if (MODIFIERS.isEmpty() || camera == null) return false;
        for (Modifier modifier : MODIFIERS) {
            if (modifier.active(camera)) return true;
        }
        return false;
    }

    /** @param color zero..one RGB, what it has been folded to over the ones before it */
    public static Vec3 color(Entity camera, Vec3 color) {
        for (Modifier modifier : MODIFIERS) {
            // Inactive modifiers are skipped. Each active one receives the colour the one before
            // it returned, so registration order decides the result.
            if (modifier.active(camera)) color = modifier.color(camera, color);
        }
        return color;
    }

    /**
     * The tightest distance any fog wants in blocks, or {@link Float#NaN} if none does.
     */
    public static float far(Entity camera, float renderDistance) {
        if (MODIFIERS.isEmpty() || camera == null) return Float.NaN;

        float far = Float.NaN;
        for (Modifier modifier : MODIFIERS) {
            if (!modifier.active(camera)) continue;
            float want = modifier.far(camera, renderDistance);
            if (Float.isNaN(want)) continue;
            // NaN wants are ignored. The first real value seeds far, and after that only a smaller
            // one replaces it: 48, NaN, 32 gives 32.
            if (Float.isNaN(far) || want < far) far = want;
        }
        return far;
    }
}
