package dev.golem.core.world;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Read access to a living entity's last hurt: the pre-damage health, the player credited
 * with it, and the stock sound a hit plays.
 */
public interface LivingHurtAccess {

    /** The pre-damage health the last hurt notice captured. */
    float golem$lastHurt();

    /** The player credited with the last hurt. */
    @Nullable Player golem$lastHurtByPlayer();

    /** The living's stock hurt sound for {@code source} (null when silenced). */
    @Nullable SoundEvent golem$hurtSound(DamageSource source);
}
