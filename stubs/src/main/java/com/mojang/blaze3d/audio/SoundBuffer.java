// Stand-in for Minecraft 26.1: com.mojang.blaze3d.audio.SoundBuffer, only what Golem Core uses.
package com.mojang.blaze3d.audio;

/** A sound fully loaded into an OpenAL buffer. */
public class SoundBuffer {
}
