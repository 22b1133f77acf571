package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Level-wide sky effects: warp the sky, fog, cloud and sunrise colours, the star brightness, the day brightness and the
 * sky light. Each registered {@link Modifier} is consulted for a level via {@link Modifier#active(Level)}; only the
 * active ones warp.
 */
public final class Skies {
    private Skies() {
    }

    /**
     * Returns the sun's angle at a position, as a fraction of a full circle.
     */
    public static float celestialAngle(Level level, BlockPos pos) {
        // SUN_ANGLE is in degrees, so 90 becomes 0.25 of a full circle.
        return level.environmentAttributes().getValue(EnvironmentAttributes.SUN_ANGLE, pos) / 360f;
    }

    /**
     * Returns the moon phase index at a position.
     */
    public static int moonPhase(Level level, BlockPos pos) {
        return level.environmentAttributes().getValue(EnvironmentAttributes.MOON_PHASE, pos).index();
    }

    /**
     * A level-wide sky effect: returns whether it applies to a level, and warps any of the computed colours, the star or
     * day brightness, or the sky light for it. Every warping method defaults to a pass-through.
     */
    public interface Modifier {
        /**
         * Returns whether the effect applies to a level; only active modifiers warp.
         */
        boolean active(Level level);

        /**
         * Warps the day brightness for the level.
         */
        default float daylight(Level level, float daylight) {
            return daylight;
        }

        /**
         * Warps the sky colour for the level.
         */
        default Vec3 skyColor(Level level, Vec3 color) {
            return color;
        }

        /**
         * Warps the fog colour for the level.
         */
        default Vec3 fogColor(Level level, Vec3 color) {
            return color;
        }

        /**
         * Warps the cloud colour for the level.
         */
        default Vec3 cloudColor(Level level, Vec3 color) {
            return color;
        }

        /**
         * Warps the star brightness for the level.
         */
        default float starBrightness(Level level, float brightness) {
            return brightness;
        }

        /**
         * Warps the effective sky-light factor for the level.
         */
        default float skyLight(Level level, float factor) {
            return factor;
        }

        /**
         * Warps the sunset/sunrise colour as RGBA; {@code color} may be {@code null}, and returning {@code null} hides
         * the glow.
         */
        default float@Nullable [] sunriseColor(Level level, float@Nullable [] color) {
            return color;
        }
    }

    /** Registered sky effects, consulted per the level an effect is active in. */
    public static final Hook<Modifier> MODIFIERS = Hook.notifying();

    /**
     * Registers a sky effect, consulted for a level only via {@link Modifier#active}.
     */
    public static void addModifier(Modifier modifier) {
        MODIFIERS.register(modifier);
    }

    /**
     * Returns whether any sky effect is active in the level; {@code false} for a {@code null} level.
     */
    public static boolean active(Level level) {
        // With no modifiers registered this returns false before the level is looked at.
        if (MODIFIERS.isEmpty() || level == null) {
            return false;
        }
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Warps the day brightness for the level through every active modifier.
     */
    public static float daylight(Level level, float value) {
        // Each active modifier gets the previous one's output, so the modifiers are chained. With
        // none active, the input comes back unchanged. The same holds for every warping method
        // below.
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.daylight(level, value);
            }
        }
        return value;
    }

    /**
     * Whether it is bright outside: vanilla's answer, unless the active modifiers warp the day brightness, which then
     * decides (bright from one half up).
     */
    public static boolean brightOutside(Level level, boolean bright) {
        if (!active(level)) {
            return bright;
        }
        float vanilla = bright ? 1f : 0f;
        float warped = daylight(level, vanilla);
        return warped == vanilla ? bright : warped >= 0.5f;
    }

    /**
     * Warps the sky colour for the level through every active modifier.
     */
    public static Vec3 skyColor(Level level, Vec3 value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.skyColor(level, value);
            }
        }
        return value;
    }

    /**
     * Warps the fog colour for the level through every active modifier.
     */
    public static Vec3 fogColor(Level level, Vec3 value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.fogColor(level, value);
            }
        }
        return value;
    }

    /**
     * Warps the cloud colour for the level through every active modifier.
     */
    public static Vec3 cloudColor(Level level, Vec3 value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.cloudColor(level, value);
            }
        }
        return value;
    }

    /**
     * Warps the star brightness for the level through every active modifier.
     */
    public static float starBrightness(Level level, float value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.starBrightness(level, value);
            }
        }
        return value;
    }

    /**
     * Warps the effective sky-light factor for the level through every active modifier.
     */
    public static float skyLight(Level level, float value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.skyLight(level, value);
            }
        }
        return value;
    }

    /**
     * NaN means no sky light has been recorded yet. volatile makes a write visible to readers on
     * other threads.
     */
    public static volatile float clientSkyLight = Float.NaN;

    /**
     * Returns the warped sky-light factor, remembering the unscaled value on the client for {@link #skyLightColor}.
     */
    public static float skyLightFactor(Level level, float factor) {
        // This strips the 0.05 floor and 0.95 scale so modifiers work on 0..1: factor 0.05 gives 0
        // and 1.0 gives 1. The result is scaled back and clamped below, so sun 0.5 gives 0.525.
        float sun = skyLight(level, (factor - 0.05f) / 0.95f);
        if (level.isClientSide()) {
            // Only the client records the value, so a server-side call never overwrites what
            // skyLightColor reads.
            clientSkyLight = sun;
        }
        return Mth.clamp(0.05f + sun * 0.95f, 0f, 1f);
    }

    /**
     * Replaces the rgb of a sky-lit colour with a grey lifted from the last client sky light, keeping alpha; unchanged off
     * the client or before any sky light was recorded.
     */
    public static int skyLightColor(Level level, int argb) {
        float sun = clientSkyLight;
        if (!level.isClientSide() || Float.isNaN(sun)) {
            return argb;
        }
        // This lifts the light 35% toward full: sun 0 gives 0.35, so c is 89, and sun 1 gives 255.
        float rg = Mth.clamp(sun + (1f - sun) * 0.35f, 0f, 1f);
        int c = Math.round(rg * 255f);
        // Red and green take c, blue is always 0xFF, and alpha is kept from argb.
        return (argb & 0xFF000000) | (c << 16) | (c << 8) | 0xFF;
    }

    /**
     * Warps the sunset/sunrise colour for the level through every active modifier; {@code null} hides the glow.
     */
    public static float@Nullable [] sunriseColor(Level level, float@Nullable [] value) {
        for (Modifier m : MODIFIERS) {
            if (m.active(level)) {
                value = m.sunriseColor(level, value);
            }
        }
        return value;
    }

    /**
     * Maps an ARGB colour's rgb channels through {@code op}. Alpha is preserved.
     */
    public static int argb(int argb, UnaryOperator<Vec3> op) {
        // Channels are unpacked to 0..1. Alpha never reaches op and is restored from the input.
        Vec3 rgb = new Vec3(((argb >> 16) & 0xff) / 255.0, ((argb >> 8) & 0xff) / 255.0, (argb & 0xff) / 255.0);
        Vec3 out = op.apply(rgb);
        return (argb & 0xff000000) | (channel(out.x) << 16) | (channel(out.y) << 8) | channel(out.z);
    }

    /**
     * Warps a sunset/sunrise colour (an ARGB int) through {@link #sunriseColor}, returning {@code 0} to hide it.
     */
    public static int sunriseArgb(Level level, int argb) {
        // The array is ordered r, g, b, a, with alpha last even though the int holds it in the top
        // byte.
        float[] rgba = {((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f,
                ((argb >>> 24) & 0xff) / 255f};
        float[] out = sunriseColor(level, rgba);
        // The result is repacked from RGBA into ARGB order. A null from any modifier yields 0,
        // which is fully transparent black.
        return out == null ? 0 : (channel(out[3]) << 24) | (channel(out[0]) << 16) | (channel(out[1]) << 8) | channel(out[2]);
    }

    private static int channel(double v) {
        // Out-of-range values are clamped so they cannot spill into a neighbouring byte: 1.2 gives
        // 306, clamped to 255, and -0.1 gives 0.
        return Math.max(0, Math.min(255, (int) Math.round(v * 255.0)));
    }
}
