// Stand-in for Minecraft 26.1: com.mojang.blaze3d.audio.Channel, only what Golem Core uses.
package com.mojang.blaze3d.audio;

/** One playing OpenAL source. The source id is private in the game; Golem Core's access transformer opens it. */
public class Channel {
    public final int source;

    public Channel(int source) {
        this.source = source;
    }

    public void setVolume(float volume) {
    }

    public void linearAttenuation(float maxDistance) {
    }

    public void disableAttenuation() {
    }

    public void attachStaticBuffer(SoundBuffer buffer) {
    }

    public void attachBufferStream(net.minecraft.client.sounds.AudioStream stream) {
    }

    public void setSelfPosition(net.minecraft.world.phys.Vec3 position) {
    }

    public void updateStream() {
    }
}
