package dev.golem.core.world;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Entity tracking events. */
public final class Tracking {
    private Tracking() {
    }

    /** Fires whenever a player starts tracking an entity. */
    public static void onStart(BiConsumer<Entity, ServerPlayer> handler) {
        // Each call adds another listener, so registering the same handler twice runs it twice.
        EntityTrackingEvents.START_TRACKING.register((subject, player) -> handler.accept(subject, player));
    }
}
