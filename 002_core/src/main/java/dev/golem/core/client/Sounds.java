package dev.golem.core.client;

import com.mojang.blaze3d.audio.Channel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound scheduling. */
public final class Sounds {
  private Sounds() {}

  /** Plays the sound {@code ticks} ticks from now. */
  public static void playDelayed(SoundInstance sound, int ticks) {
    // Goes through the client singleton, so call this only on the client.
    Minecraft.getInstance().getSoundManager().playDelayed(sound, ticks);
  }

  /** The channel's OpenAL source id. */
  public static int source(Channel channel) {
    return channel.source;
  }
}
