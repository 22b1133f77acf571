// Stand-in for Minecraft 26.1: net.minecraft.world.entity.EntityReference, only what Golem Core uses.
package net.minecraft.world.entity;

/** A reference to an entity, by the entity itself here. */
public final class EntityReference<T extends Entity> {
    private final T entity;

    private EntityReference(T entity) {
        this.entity = entity;
    }

    /** A reference to the entity, or null for none. */
    public static <T extends Entity> EntityReference<T> of(T entity) {
        return entity == null ? null : new EntityReference<>(entity);
    }

    public T getEntity() {
        return entity;
    }
}
