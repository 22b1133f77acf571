package dev.golem.core.client;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Callbacks at the start and end of each client tick, registered on the game event bus and never unsubscribed.
 */
public final class ClientTicks {

    private ClientTicks() {}

    /** Runs {@code callback} at the end of every client tick. */
    public static void onEndTick(Runnable callback) {
        // The event is not passed on. Each call adds a separate listener, so registering a
        // callback twice runs it twice.
        NeoForge.EVENT_BUS.<ClientTickEvent.Post>addListener(event -> callback.run());
    }

    /** Runs {@code callback} at the start of every client tick. */
    public static void onStartTick(Runnable callback) {
        NeoForge.EVENT_BUS.<ClientTickEvent.Pre>addListener(event -> callback.run());
    }
}
