/*
 * Hooks LivingEntity.onEffectsRemoved at its end and calls Effects.removed with the entity once
 * for each instance in the collection.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Effects;

import java.util.Collection;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Reports each effect removed from a living entity. */
@Mixin(LivingEntity.class)
public abstract class MixinLivingEffects {
    /**
     * TAIL placement means the reports happen only after vanilla has processed the whole batch.
     */
    @Inject(method = "onEffectsRemoved", at = @At("TAIL"))
    private void golem$effectsRemoved(Collection<MobEffectInstance> effects, CallbackInfo ci) {
        // An empty collection produces no calls; duplicates in the collection would each be
        // reported.
        for (MobEffectInstance effect : effects) {
            Effects.removed((LivingEntity) (Object) this, effect);
        }
    }
}
