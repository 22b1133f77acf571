package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

/**
 * Fired after an entity ticks: one {@code Hook.notifying} carrying a post-tick handler.
 */
public final class EntityTicks {
    private EntityTicks() {}

    /** An entity finished its tick. */
    public static final Hook<Consumer<Entity>> AFTER = Hook.notifying();

    /** Notifies every listener that {@code entity} ticked. */
    public static void ticked(Entity entity) {
        // This method does no side check, so listeners hear ticks from any level and must check
        // the side themselves.
        for (Consumer<Entity> listener : AFTER) listener.accept(entity);
    }
}
