/*
 * Passes each result of class_1799's method_7914, together with the stack itself, to
 * ItemStacks.legacyMaxStackSize, which returns the limit actually used.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.golem.core.world.ItemStacks;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Per-stack override of the maximum stack size. */
@Mixin(class_1799.class)
public abstract class MixinLegacyStackLimit {

    @ModifyReturnValue(method = "method_7914", at = @At("RETURN"))
    private int golem$perStackLimit(int limit) {
        return ItemStacks.legacyMaxStackSize((class_1799) (Object) this, limit);
    }
}
