// Stand-in for Minecraft 26.1: net.minecraft.client.sounds.SoundManager, only what Golem Core uses.
package net.minecraft.client.sounds;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays sounds through its engine; the stand-in plays nothing but keeps the delayed sounds with their delays. */
public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();
    private final Map<SoundInstance, Integer> delayed = new LinkedHashMap<>();

    public void playDelayed(SoundInstance sound, int delay) {
        delayed.put(sound, delay);
    }

    public Map<SoundInstance, Integer> getDelayed() {
        return delayed;
    }
}
