// Stand-in for Flywheel: dev.engine_room.flywheel.api.registry.IdRegistry, only what Golem Core uses.
package dev.engine_room.flywheel.api.registry;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Ids of registered objects; keeps what it is given. */
public class IdRegistry<T> {
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public <R extends T> R register(Identifier id, R object) {
        ids.put(object, id);
        return object;
    }

    public Identifier getIdOrThrow(T object) {
        Identifier id = ids.get(object);
        if (id == null) throw new IllegalArgumentException("Not registered: " + object);
        return id;
    }
}
