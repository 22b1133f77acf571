/*
 * Tracks each channel's volume, attenuation distance and whether its audio has more than one
 * channel. After any of these changes, it overwrites the OpenAL gain with StereoFalloff.gain.
 * Every hook runs at TAIL, so vanilla's setting is applied first and this gain replaces it.
 * Channels judged mono keep whatever gain vanilla set.
 */
package dev.golem.core.mixin;

import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.SoundBuffer;

import dev.golem.core.client.Sounds;
import dev.golem.core.client.StereoFalloff;

import net.minecraft.client.sounds.AudioStream;

import org.lwjgl.openal.AL10;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the distance-based gain from {@link StereoFalloff} to stereo sources, using the channel's
 * base volume and maximum distance.
 */
@Mixin(Channel.class)
public abstract class MixinChannelStereoFalloff {
    /**
     * Stays false until a buffer or stream is attached, so apply does nothing before the format is
     * known.
     */
    @Unique
    private boolean golem$stereo;

    /**
     * Starts at full volume, so a stereo source refreshed before any setVolume call gets a gain
     * computed from 1.0.
     */
    @Unique
    private float golem$base = 1.0F;

    /**
     * Zero means no attenuation; it stays zero by default and after disableAttenuation.
     */
    @Unique
    private float golem$maxDistance;

    @Inject(method = "setVolume", at = @At("TAIL"))
    private void golem$volume(float volume, CallbackInfo ci) {
        golem$base = volume;
        golem$apply();
    }

    @Inject(method = "linearAttenuation", at = @At("TAIL"))
    private void golem$linear(float maxDistance, CallbackInfo ci) {
        golem$maxDistance = maxDistance;
        golem$apply();
    }

    @Inject(method = "disableAttenuation", at = @At("TAIL"))
    private void golem$unattenuated(CallbackInfo ci) {
        golem$maxDistance = 0.0F;
        golem$apply();
    }

    @Inject(method = "attachStaticBuffer", at = @At("TAIL"))
    private void golem$staticBuffer(SoundBuffer buffer, CallbackInfo ci) {
        // Decided by StereoFalloff from the OpenAL source once the buffer is bound, not from the
        // buffer object.
        golem$stereo = StereoFalloff.stereo(Sounds.source((Channel) (Object) this));
        golem$apply();
    }

    @Inject(method = "attachBufferStream", at = @At("TAIL"))
    private void golem$stream(AudioStream stream, CallbackInfo ci) {
        // Any stream format with two or more channels counts as stereo; a one-channel stream stays
        // at vanilla gain.
        golem$stereo = stream.getFormat().getChannels() > 1;
        golem$apply();
    }

    // Reapplied after moving or refilling.
    @Inject(method = {"setSelfPosition", "updateStream"}, at = @At("TAIL"))
    private void golem$refresh(CallbackInfo ci) {
        golem$apply();
    }

    @Unique
    private void golem$apply() {
        if (!golem$stereo) {
            return;
        }
        int source = Sounds.source((Channel) (Object) this);
        // Replaces the AL_GAIN that vanilla's setVolume wrote, combining the stored base volume
        // and maximum distance for this source.
        AL10.alSourcef(source, AL10.AL_GAIN, StereoFalloff.gain(source, golem$base, golem$maxDistance));
    }
}
