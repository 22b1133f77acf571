package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Fired when an entity is removed from a server level.
 */
public final class EntityRemovals {
    private EntityRemovals() {}

    /** An entity was removed: (entity). */
    public static final Hook<Consumer<Entity>> AFTER = Hook.notifying();

    /** Notifies every listener; removals outside a server level are ignored. */
    public static void removed(Entity entity) {
        // Removals outside a ServerLevel, such as on the client, reach no listener.
        if (!(entity.level() instanceof ServerLevel)) return;
        for (Consumer<Entity> listener : AFTER) listener.accept(entity);
    }
}
