/*
 * Exposes the SoundManager's private soundEngine field through a Mixin-generated accessor
 * interface.
 */
package dev.golem.core.mixin;

import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SoundManager.class)
public interface SoundManagerAccess {
    /**
     * Callers cast a SoundManager to this interface to read the engine.
     */
    @Accessor("soundEngine")
    SoundEngine golem$soundEngine();
}
