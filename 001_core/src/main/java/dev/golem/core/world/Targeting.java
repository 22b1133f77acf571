package dev.golem.core.world;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import org.jspecify.annotations.Nullable;

/**
 * Helpers for target selection.
 */
public final class Targeting {

    private Targeting() {}

    /**
     * Adapts an entity predicate into the selector a {@link TargetingConditions} holds.
     * The level is ignored; a null predicate gives a null selector.
     */
    public static TargetingConditions.@Nullable Selector selector(@Nullable Predicate<LivingEntity> predicate) {
        // The level argument is ignored. A null predicate stays null, so the conditions get no
        // selector.
        return predicate == null ? null : (entity, level) -> predicate.test(entity);
    }
}
