// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.SkyRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.MoonPhase;

/** Draws the sky. */
public class SkyRenderer {
    public void renderSunMoonAndStars(PoseStack poseStack, float sunAngle, float moonAngle, float starAngle,
            MoonPhase moonPhase, float rainBrightness, float starBrightness) {
    }

    public void renderDarkDisc() {
    }
}
