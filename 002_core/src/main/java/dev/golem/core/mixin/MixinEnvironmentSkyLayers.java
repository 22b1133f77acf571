/*
 * Appends layers after vanilla's defaults for a level's environment attributes so that Skies,
 * Clouds and Precipitation can override sky light, sky, fog and cloud colours, stars, sky light
 * factor and colour, sunrise colour, and NeoForge's custom cloud and weather renderer ids. Each
 * layer receives the value computed so far as base and returns it unchanged when its feature is
 * inactive for the level. CLOUD_COLOR gets two layers, and the Clouds one is added after the Skies
 * one.
 */
package dev.golem.core.mixin;

import dev.golem.core.Ids;
import dev.golem.core.client.Clouds;
import dev.golem.core.client.Precipitation;
import dev.golem.core.world.Skies;
import dev.golem.core.world.WorldAttributes;

import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnvironmentAttributeSystem.class)
public abstract class MixinEnvironmentSkyLayers {
    /**
     * Injecting at TAIL places every layer here after vanilla's default layers for the same level.
     */
    @Inject(method = "addDefaultLayers(Lnet/minecraft/world/attribute/EnvironmentAttributeSystem$Builder;Lnet/minecraft/world/level/Level;)V", at = @At("TAIL"))
    private static void golem$skyModifiers(
            EnvironmentAttributeSystem.Builder builder,
            Level level,
            CallbackInfo ci
    ) {
        // The world-attribute hooks (bed rules, monsters burning, extra layers) join the defaults here.
        WorldAttributes.apply(level, builder);
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_LEVEL,
                (base, tick) -> {
                    if (!Skies.active(level)) {
                        return base;
                    }
                    // Maps a sky light of 4..15 onto 0..1 before Skies adjusts it, e.g. base 15
                    // gives 1.0, base 4 gives 0.0 and base 9.5 gives 0.5.
                    float vanilla = (base - 4.0F) / 11.0F;

                    // Maps the adjusted fraction back onto 4..15, so a daylight of 0.5 yields 4 +
                    // 5.5 = 9.5.
                    return 4.0F + 11.0F * Skies.daylight(level, vanilla);
                }
        );
        // Skies.argb applies the per-level colour function to the packed base colour; the fog and
        // cloud layers below follow the same pattern.
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_COLOR,
                (base, tick) -> Skies.active(level)
                        ? Skies.argb(base, color -> Skies.skyColor(level, color))
                        : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.FOG_COLOR,
                (base, tick) -> Skies.active(level)
                        ? Skies.argb(base, color -> Skies.fogColor(level, color))
                        : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.CLOUD_COLOR,
                (base, tick) -> Skies.active(level)
                        ? Skies.argb(base, color -> Skies.cloudColor(level, color))
                        : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.STAR_BRIGHTNESS,
                (base, tick) -> Skies.active(level) ? Skies.starBrightness(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_FACTOR,
                (base, tick) -> Skies.active(level) ? Skies.skyLightFactor(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SKY_LIGHT_COLOR,
                (base, tick) -> Skies.active(level) ? Skies.skyLightColor(level, base) : base
        );
        builder.addTimeBasedLayer(
                EnvironmentAttributes.SUNRISE_SUNSET_COLOR,
                (base, tick) -> Skies.active(level) ? Skies.sunriseArgb(level, base) : base
        );
        // Unlike the layers above, this one does not check Skies.active, so Clouds decides on its
        // own whether to change the colour.
        builder.addTimeBasedLayer(
                EnvironmentAttributes.CLOUD_COLOR,
                (base, tick) -> Clouds.cloudColorAttribute(level, base)
        );
        // When the level has custom clouds, the NeoForge renderer id is swapped for this mod's;
        // otherwise the incoming id is kept.
        builder.addTimeBasedLayer(
                NeoForgeEnvironmentAttributes.CUSTOM_CLOUDS,
                (base, tick) -> Clouds.has(level) ? Ids.of("golemcore", "clouds") : base
        );
        // The weather effects id follows the same rule, keyed on whether Precipitation has an
        // entry for the level.
        builder.addTimeBasedLayer(
                NeoForgeEnvironmentAttributes.CUSTOM_WEATHER_EFFECTS,
                (base, tick) -> Precipitation.has(level) ? Ids.of("golemcore", "weather") : base
        );
    }
}
