// Stand-in for Minecraft 26.1: net.minecraft.client.sounds.SoundEngine, only what Golem Core uses.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/** Plays sounds; the stand-in plays none, so no channel is ever open. */
public class SoundEngine {
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();

    /** The category's volume; categories are at full volume here. */
    public float getVolume(SoundSource source) {
        return 1.0F;
    }

    private float calculateVolume(SoundInstance sound) {
        return getVolume(sound.getSource());
    }
}
