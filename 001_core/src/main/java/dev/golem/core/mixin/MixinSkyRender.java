package dev.golem.core.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.FrameTime;
import dev.golem.core.render.Skyboxes;

import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.world.level.MoonPhase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives {@link Skyboxes} from the sky renderer: the celestial pass maps onto
 * {@code renderSunMoonAndStars}, the dark disc onto {@code renderDarkDisc}.
 */
@Mixin(SkyRenderer.class)
public abstract class MixinSkyRender {

    @Inject(
            method = "renderSunMoonAndStars",
            at = @At("HEAD"),
            cancellable = true)
    private void golem$celestial(
            PoseStack poseStack,
            float sunAngle,
            float moonAngle,
            float starAngle,
            MoonPhase moonPhase,
            float rainBrightness,
            float starBrightness,
            CallbackInfo ci) {
        // Converts sunAngle from radians to turns by dividing by pi and by 2, so pi becomes 0.5.
        if (Skyboxes.celestial(poseStack, FrameTime.partialTick(), sunAngle / (float) Math.PI / 2f,
                moonPhase.index())) {
            // Without a following dark disc the sky pass ends here; otherwise the disc hook ends it.
            if (!Skyboxes.darkDiscFollows()) {
                Skyboxes.afterSky();
            }
            // Cancelling at HEAD also skips the RETURN hook below, so afterSky cannot run twice
            // for one pass.
            ci.cancel();
        }
    }

    /** Ends the sky pass after vanilla's celestial pass unless the dark disc follows. */
    @Inject(
            method = "renderSunMoonAndStars",
            at = @At("RETURN"))
    private void golem$afterCelestial(
            PoseStack poseStack,
            float sunAngle,
            float moonAngle,
            float starAngle,
            MoonPhase moonPhase,
            float rainBrightness,
            float starBrightness,
            CallbackInfo ci) {
        // Only reached when vanilla drew the celestial pass itself.
        if (!Skyboxes.darkDiscFollows()) {
            Skyboxes.afterSky();
        }
    }

    /** Ends the sky pass once the dark disc has been rendered. */
    @Inject(method = "renderDarkDisc", at = @At("RETURN"))
    private void golem$afterDarkDisc(CallbackInfo ci) {
        // Ends the pass whichever celestial path ran, matching the darkDiscFollows checks above.
        Skyboxes.afterSky();
    }
}
