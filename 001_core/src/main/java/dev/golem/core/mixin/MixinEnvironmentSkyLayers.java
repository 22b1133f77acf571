/*
 * After vanilla adds a level's default environment layers, adds time-based layers through which
 * Skies reshapes sky light level, sky, fog and cloud colour, star brightness, sky light factor and
 * colour, and sunrise colour. A last cloud colour layer comes from Clouds. Every Skies layer
 * returns the base value unchanged when Skies is not active for the level. Injecting at TAIL puts
 * all these layers after the defaults.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.Clouds;
import dev.golem.core.world.Skies;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnvironmentAttributeSystem.class)
public abstract class MixinEnvironmentSkyLayers {

    @Inject(
            method = "addDefaultLayers(Lnet/minecraft/world/attribute/EnvironmentAttributeSystem$Builder;Lnet/minecraft/world/level/Level;)V",
            at = @At("TAIL")
    )
    private static void golem$skyModifiers(
            EnvironmentAttributeSystem.Builder builder,
            Level level,
            CallbackInfo ci
    ) {
        // Each lambda captures the level and checks Skies.active on every evaluation, so a sky
        // becoming active or inactive takes effect without rebuilding the layers.
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_LEVEL,
                (base, partial) -> {
                    if (!Skies.active(level)) return base;
                    // Map the 4..15 light range to 0..1 and back.
                    float natural = (base - 4f) / 11f;
                    // Skies.daylight works on the 0..1 scale: base 15 gives natural 1 and base 4
                    // gives 0, and a returned 0.5 maps back to 4 + 5.5 = 9.5.
                    return 4f + 11f * Skies.daylight(level, natural);
                }
        );
        // Sky, fog and cloud colours each go through Skies.argb with the base ARGB value and the
        // Skies function for that colour.
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_COLOR,
                (base, partial) -> Skies.active(level) ? Skies.argb(base, c -> Skies.skyColor(level, c)) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.FOG_COLOR,
                (base, partial) -> Skies.active(level) ? Skies.argb(base, c -> Skies.fogColor(level, c)) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.CLOUD_COLOR,
                (base, partial) -> Skies.active(level) ? Skies.argb(base, c -> Skies.cloudColor(level, c)) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.STAR_BRIGHTNESS,
                (base, partial) -> Skies.active(level) ? Skies.starBrightness(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_FACTOR,
                (base, partial) -> Skies.active(level) ? Skies.skyLightFactor(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_COLOR,
                (base, partial) -> Skies.active(level) ? Skies.skyLightColor(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SUNRISE_SUNSET_COLOR,
                (base, partial) -> Skies.active(level) ? Skies.sunriseArgb(level, base) : base
        );
        // Added after the Skies cloud colour layer and without a Skies.active check, so
        // Clouds.cloudColorAttribute is consulted for every level.
        builder.addTimeBasedLayer(
                EnvironmentAttributes.CLOUD_COLOR,
                (base, partial) -> Clouds.cloudColorAttribute(level, base)
        );
    }
}
