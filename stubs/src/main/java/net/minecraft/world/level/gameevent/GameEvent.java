// Stand-in for Minecraft 26.1: net.minecraft.world.level.gameevent.GameEvent, only what Golem Core uses.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

/** A game event vibrations listen for. */
public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> ELYTRA_GLIDE = Holder.direct(new GameEvent(16));
}
