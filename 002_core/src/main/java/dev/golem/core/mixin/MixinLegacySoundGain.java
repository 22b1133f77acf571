package dev.golem.core.mixin;

import dev.golem.core.client.CategoryGains;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Applies the category gains on the legacy sound path: a per-read gain on
 *  {@code SoundEngine.getVolume}, and {@link dev.golem.core.client.CategoryGains.Refresh}
 *  to apply a gain edit to the already-playing channels in that category without
 *  restarting them. */
@Mixin(SoundEngine.class)
public abstract class MixinLegacySoundGain implements CategoryGains.Refresh {
    @Shadow @Final private Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel;
    @Shadow private float calculateVolume(SoundInstance sound) {
        throw new AssertionError("mixin shadow not applied");
    }

    /**
     * Runs at RETURN so the gain scales the computed volume. For example, 0.8 × a gain of 0.5
     * gives 0.4.
     */
    @Inject(method = "getVolume(Lnet/minecraft/sounds/SoundSource;)F", at = @At("RETURN"), cancellable = true)
    private void golem$categoryGain(SoundSource source, CallbackInfoReturnable<Float> cir) {
        // A null source gets no gain, and the computed value is returned unchanged.
        if (source != null) cir.setReturnValue(cir.getReturnValueF() * CategoryGains.gain(source));
    }

    @Override
    public void golem$refreshCategoryVolume(SoundSource source) {
        // Every playing instance is visited. Channels are updated in place rather than restarted.
        this.instanceToChannel.forEach((sound, handle) -> {
            // A MASTER edit affects every playing sound.
            if (source == SoundSource.MASTER || sound.getSource() == source) {
                // The volume is computed here and captured, so the channel task only applies a
                // finished value.
                float volume = this.calculateVolume(sound);
                handle.execute(channel -> channel.setVolume(volume));
            }
        });
    }
}
