/*
 * Two start-of-method injections into class_329 each cancel their target when the matching
 * VanillaHud flag is true; otherwise the target runs unchanged.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.VanillaHud;

import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppresses vanilla's heart and armor rows when VanillaHud asks for them to be hidden. */
@Mixin(class_329.class)
public abstract class MixinLegacyHudRows {

    @Inject(method = "method_37298", at = @At("HEAD"), cancellable = true)
    private void golem$hideHearts(CallbackInfo callback) {
        if (VanillaHud.hideHealth()) callback.cancel();
    }

    /**
     * The handler is static because its target method is static, and Mixin requires an injector's
     * static modifier to match its target.
     */
    @Inject(method = "method_58478", at = @At("HEAD"), cancellable = true)
    private static void golem$hideArmor(CallbackInfo callback) {
        if (VanillaHud.hideArmor()) callback.cancel();
    }
}
