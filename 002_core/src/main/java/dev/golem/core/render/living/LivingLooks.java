package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.Poses;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * The part of a living-entity renderer that is the same for every model: the hurt and death
 * overlays, and (optionally) the death tilt.
 */
public final class LivingLooks {

    private LivingLooks() {
    }

    /** The red overlay while the entity is hurt or dying. */
    public static int overlay(LivingEntity entity) {
        // The v flag turns the overlay red on any hurt or death tick; u stays 0.
        return OverlayTexture.pack(OverlayTexture.u(0), OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
    }

    /** Minecraft's dying rotation, scaled to {@code maxDegrees}; 0 while the entity is alive. */
    public static float deathTilt(LivingEntity entity, float partialTicks, float maxDegrees) {
        if (entity.deathTime <= 0) {
            return 0;
        }
        // deathTime counts ticks. At deathTime 1 with no partial tick this is 0. It reaches 1 once
        // deathTime + partialTicks − 1 is 12.5, about 13.5 ticks in, and is clamped there after
        // that.
        float f = Mth.sqrt((entity.deathTime + partialTicks - 1) / 20 * 1.6f);
        return Math.min(f, 1) * maxDegrees;
    }

    /** Rotates the pose about the Z axis by {@code degrees}; does nothing for 0. */
    public static void tilt(PoseStack pose, float degrees) {
        if (degrees != 0) {
            Poses.rotate(pose.last(), Axis.ZP.rotationDegrees(degrees));
        }
    }
}
