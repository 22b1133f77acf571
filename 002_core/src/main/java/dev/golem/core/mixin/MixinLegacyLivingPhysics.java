/*
 * Takes over the result of class_1309's method_23329 and returns a value built from the fall
 * distance, a jump boost and two attributes read through Physics. The original body runs only for
 * entities whose type is in tag field_42971.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Physics;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3483;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Computes fall damage from the safe fall distance and fall damage multiplier attributes. */
@Mixin(class_1309.class)
public abstract class MixinLegacyLivingPhysics {

    @Inject(method = "method_23329", at = @At("HEAD"), cancellable = true)
    private void golem$fallDamage(float fallDistance, float damageMultiplier,
                                  CallbackInfoReturnable<Integer> cir) {
        class_1309 self = (class_1309) (Object) this;

        // Returning without setting a value lets the original method run for these types.
        if (self.method_5864().method_20210(class_3483.field_42971)) {
            return;
        }

        class_1293 jump = self.method_6112(class_1294.field_5913);
        // Amplifier 0 gives a boost of 1, so the effect adds its amplifier plus one to the safe
        // distance.
        float boost = jump == null ? 0.0F : (float) (jump.method_5578() + 1);

        float safe = (float) Physics.safeFallDistance(self).method_6194();
        float scale = (float) Physics.fallDamageMultiplier(self).method_6194();

        // With a fall of 10, safe 3, boost 1 and both multipliers 1, the product is 6.0 before
        // method_15386 makes it an int; shorter falls give zero or less.
        int damage = class_3532.method_15386((fallDistance - safe - boost) * damageMultiplier * scale);
        cir.setReturnValue(damage);
    }
}
