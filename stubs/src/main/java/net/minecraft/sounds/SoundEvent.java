// Stand-in for Minecraft 26.1: net.minecraft.sounds.SoundEvent, only what Golem Core uses.
package net.minecraft.sounds;

public class SoundEvent {
}
