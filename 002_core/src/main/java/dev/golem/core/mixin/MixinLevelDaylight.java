/*
 * Routes every isBrightOutside result, on client and server levels alike, through
 * Skies.brightOutside. That method receives vanilla's answer and returns the value callers see.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.golem.core.world.Skies;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets {@link Skies} override the result of {@code Level.isBrightOutside()}. */
@Mixin(Level.class)
public abstract class MixinLevelDaylight {
    @ModifyReturnValue(method = "isBrightOutside", at = @At("RETURN"))
    private boolean golem$daylightQuery(boolean bright) {
        return Skies.brightOutside((Level) (Object) this, bright);
    }
}
