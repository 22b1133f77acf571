package dev.golem.core.world;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server movement servicing outside the player's own packet flow. Null players are ignored.
 */
public final class Movement {

    private Movement() {}

    /**
     * Re-zeroes the server's floating-player detector for {@code player}.
     */
    public static void resetFloatingTickCount(ServerPlayer player) {
        if (player == null) return;
        // This clears the count of ticks the player has spent floating, so time already spent in
        // the air is not held against the player.
        player.connection.resetFlyingTicks();
    }
}
