package dev.golem.core.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** Client tick callbacks. */
public final class ClientTicks {
    private ClientTicks() {}

    /** Run [callback] at the end of every client tick. */
    public static void onEndTick(Runnable callback) {
        // Each call adds a listener, so the same Runnable registered twice runs twice per tick.
        // The client argument is dropped.
        ClientTickEvents.END_CLIENT_TICK.register(client -> callback.run());
    }

    /** Run [callback] at the start of every client tick. */
    public static void onStartTick(Runnable callback) {
        ClientTickEvents.START_CLIENT_TICK.register(client -> callback.run());
    }
}
