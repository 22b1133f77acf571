/*
 * Replaces every 0.08 double literal in class_1309's method_6091 with the entity's gravity
 * attribute value from Physics.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Physics;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_1309.class)
public abstract class MixinLegacyFabricGravity {

    @ModifyConstant(method = "method_6091", constant = @Constant(doubleValue = 0.08))
    private double golem$gravity(double original) {
        return Physics.gravity((class_1309) (Object) this).method_6194();
    }
}
