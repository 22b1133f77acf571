/*
 * Cancels a method of class_329 at its start whenever Crosshairs.render returns true, so the
 * original drawing runs only when render returns false.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.Crosshairs;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips the vanilla crosshair whenever our own crosshair has been drawn instead. */
@Mixin(class_329.class)
public class MixinLegacyCrosshair {

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void golem$replaceCrosshair(class_332 graphics, class_9779 deltaTracker, CallbackInfo callback) {
        // render is called on every invocation, so any drawing it does happens before the cancel
        // decision is made.
        if (Crosshairs.render(graphics)) callback.cancel();
    }
}
