/*
 * Forwards three pieces of LivingEntity state through the LivingHurtAccess interface: the lastHurt
 * amount, the hurt sound chosen for a damage source, and the last player to hurt the entity. Each
 * method returns the shadowed field or method result unchanged, so the sound and the player may be
 * null.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.LivingHurtAccess;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Exposes {@code LivingEntity}'s non-public hurt state through {@link LivingHurtAccess}. */
@Mixin(LivingEntity.class)
public abstract class MixinLivingHurtAccess implements LivingHurtAccess {

    @Shadow
    protected float lastHurt;

    @Override
    public float golem$lastHurt() {
        return lastHurt;
    }

    @Shadow
    protected abstract @Nullable SoundEvent getHurtSound(DamageSource source);

    @Override
    public @Nullable SoundEvent golem$hurtSound(DamageSource source) {
        return getHurtSound(source);
    }

    @Shadow
    public abstract @Nullable Player getLastHurtByPlayer();

    @Override
    public @Nullable Player golem$lastHurtByPlayer() {
        return getLastHurtByPlayer();
    }
}
