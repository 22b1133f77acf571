// Stand-in for Minecraft 26.1: net.minecraft.client.sounds.AudioStream, only what Golem Core uses.
package net.minecraft.client.sounds;

import javax.sound.sampled.AudioFormat;

/** A sound decoded as it plays. */
public interface AudioStream {
    AudioFormat getFormat();
}
