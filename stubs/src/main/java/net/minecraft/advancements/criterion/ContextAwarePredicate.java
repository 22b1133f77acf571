// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.ContextAwarePredicate, only what Golem Core uses.
package net.minecraft.advancements.criterion;

import net.minecraft.world.entity.Entity;

/** The player condition of a criterion: an entity predicate checked against the player. */
public record ContextAwarePredicate(EntityPredicate entity) {
    public boolean matches(Entity entity) {
        return this.entity.matches(entity);
    }
}
