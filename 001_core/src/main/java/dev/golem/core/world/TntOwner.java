package dev.golem.core.world;

import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/** Lets an owning entity be set on TNT. */
public interface TntOwner {

    /**
     * The owner may be null.
     */
    void golem$setOwner(@Nullable LivingEntity owner);

    /** Defaults to {@code false}. */
    default boolean golem$explode() {
        return false;
    }
}
