package dev.golem.core.client;

import net.minecraft.client.player.AbstractClientPlayer;

/** First-person view-bob accessors. */
public final class ViewBob {
  private ViewBob() {}

  /** The player's backwards-interpolated walk distance. */
  public static float walkDistance(AbstractClientPlayer player, float partialTick) {
    // partialTick is the elapsed fraction of the current tick, used to interpolate between tick
    // values.
    return player.avatarState().getBackwardsInterpolatedWalkDistance(partialTick);
  }

  /** The player's interpolated view bob. */
  public static float bob(AbstractClientPlayer player, float partialTick) {
    return player.avatarState().getInterpolatedBob(partialTick);
  }
}
