/*
 * Passes NeoForge's start-tracking event to a handler as the tracked entity and the tracking
 * player.
 */
package dev.golem.core.world;

import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Entity tracking events. */
public final class Tracking {
    private Tracking() {
    }

    /** Fires whenever a player starts tracking an entity. */
    public static void onStart(BiConsumer<Entity, ServerPlayer> handler) {
        // Each call adds a separate bus listener. The event's player is cast to ServerPlayer, so
        // any other player type throws ClassCastException.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking event) ->
                handler.accept(event.getTarget(), (ServerPlayer) event.getEntity()));
    }
}
