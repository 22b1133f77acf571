/*
 * Hands each weather tick of a server level to Weathers.advance first. A true result cancels
 * vanilla's cycle for that tick, while false lets vanilla's rain and thunder logic run as usual.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Weathers;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips vanilla's whole {@code advanceWeatherCycle} when {@link Weathers} advances the weather itself. */
@Mixin(ServerLevel.class)
public abstract class MixinServerLevelWeather {

    @Inject(method = "advanceWeatherCycle", at = @At("HEAD"), cancellable = true)
    private void golem$providedWeather(CallbackInfo ci) {
        if (Weathers.advance((ServerLevel) (Object) this)) {
            ci.cancel();
        }
    }
}
