// Stand-in for Minecraft 26.1: net.minecraft.client.resources.sounds.SoundInstance, only what Golem Core uses.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    /** The category the sound plays in; the stand-in's sounds are all in MASTER unless they say otherwise. */
    default net.minecraft.sounds.SoundSource getSource() {
        return net.minecraft.sounds.SoundSource.MASTER;
    }
}
