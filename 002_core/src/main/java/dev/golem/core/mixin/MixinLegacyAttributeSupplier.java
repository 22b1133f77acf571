/*
 * Fills in a class_5132 lookup that came back empty when the attribute is one of the attributes
 * LegacyPhysics registers.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.LegacyPhysics;

import java.util.function.Consumer;

import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5132.class)
public abstract class MixinLegacyAttributeSupplier {

    @Inject(method = "method_26863", at = @At("RETURN"), cancellable = true)
    private void golem$physics(Consumer<class_1324> onDirty, class_1320 attribute,
                               CallbackInfoReturnable<class_1324> cir) {
        // Only a null result is replaced, so an instance the supplier already returned is kept;
        // the new instance is built from the attribute and the caller's onDirty consumer.
        if (cir.getReturnValue() == null && LegacyPhysics.isBackported(attribute)) {
            cir.setReturnValue(new class_1324(attribute, onDirty));
        }
    }
}
