package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * Sleep-attempt notifications: run a handler when a player tries to sleep, with the player and the sleeping position.
 * Handlers fire only on the server, and never when the position is absent.
 */
public final class Sleeps {
    private Sleeps() {
    }

    /** Notified with the player and position of a sleep attempt. */
    public static final Hook<BiConsumer<Player, BlockPos>> ATTEMPTS = Hook.notifying();
    /**
     * This flag ensures the Fabric listener is registered once, however many handlers are added.
     * Being synchronized makes the check and set atomic.
     */
    private static boolean hooked;

    /**
     * Runs the handler with the player and position of a sleep attempt.
     */
    public static synchronized void onSleepAttempt(BiConsumer<Player, BlockPos> handler) {
        ATTEMPTS.register(handler);
        if (hooked) {
            return;
        }
        hooked = true;
        EntitySleepEvents.ALLOW_SLEEPING.register((player, pos) -> {
                    attempted(player, pos);
                    // Returning null refuses nothing, so the listener only observes the attempt
                    // and never blocks sleeping.
                    return null;
                }
        );
    }

    /**
     * Notifies the handlers of a sleep attempt, on the server and with a present position only.
     */
    public static void attempted(Player player, BlockPos pos) {
        if (pos == null || player.level().isClientSide()) {
            return;
        }

        for (BiConsumer<Player, BlockPos> handler : ATTEMPTS) {
            handler.accept(player, pos);
        }
    }
}
