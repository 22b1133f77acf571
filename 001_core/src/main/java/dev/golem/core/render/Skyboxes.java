package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.FrameTime;
import dev.golem.core.hook.Hook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * The sky-override hook point. A registered {@link Skybox} may replace the celestial pass and may draw after
 * the sky.
 */
public final class Skyboxes {

    private Skyboxes() {}

    public interface Skybox {
        /**
         * Whether this skybox draws the celestial pass in place of the default one. Defaults to {@code false}.
         */
        default boolean replacesCelestial(final ClientLevel level) {
            return false;
        }

        /** Draws the replacement celestial pass. */
        default void celestial(final Sky sky) {}

        /** Draws after the sky. */
        default void afterSky(final Sky sky) {}
    }

    public static final Hook<Skybox> SKYBOXES = Hook.notifying();

    /** Last celestial angle and moon phase, reused by {@link #afterSky()}. */
    private static float lastAngle;
    private static int lastPhase;

    public static void register(final Skybox skybox) {
        SKYBOXES.register(skybox);
    }

    /**
     * Lets the first skybox that replaces the celestial pass draw it. True when one did.
     */
    public static boolean celestial(final PoseStack pose, final float partialTick, final float celestialAngle, final int moonPhase) {
        // Stored before the early returns, so the no-argument afterSky gets this frame's values
        // even when no skybox replaces the celestial pass.
        lastAngle = celestialAngle;
        lastPhase = moonPhase;
        final ClientLevel level = Minecraft.getInstance().level;
        if (level == null || SKYBOXES.isEmpty()) {
            return false;
        }
        // Only the first skybox that accepts draws; later ones are not asked.
        for (final var skybox : SKYBOXES) {
            if (skybox.replacesCelestial(level)) {
                final var sky = new Sky(level, pose, partialTick, celestialAngle, moonPhase);
                try {
                    skybox.celestial(sky);
                } finally {
                    // The sky is ended in finally even when the skybox throws.
                    sky.end();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lets every registered skybox draw after the sky, sharing one {@link Sky}.
     */
    public static void afterSky(final PoseStack pose, final float partialTick, final float celestialAngle, final int moonPhase) {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level == null || SKYBOXES.isEmpty()) {
            return;
        }
        // One Sky serves every skybox and is ended once; a throwing skybox stops the ones after
        // it.
        final var sky = new Sky(level, pose, partialTick, celestialAngle, moonPhase);
        try {
            for (final var skybox : SKYBOXES) {
                skybox.afterSky(sky);
            }
        } finally {
            sky.end();
        }
    }

    /**
     * Runs {@link #afterSky(PoseStack, float, float, int)} with a fresh pose, the current partial tick and the
     * last celestial angle and moon phase.
     */
    public static void afterSky() {
        // Before any celestial call, these are 0 and 0.
        afterSky(new PoseStack(), FrameTime.partialTick(), lastAngle, lastPhase);
    }

    /**
     * Whether the current sky render state draws the dark disc.
     */
    public static boolean darkDiscFollows() {
        return Minecraft.getInstance().gameRenderer.getGameRenderState().levelRenderState.skyRenderState.shouldRenderDarkDisc;
    }
}
