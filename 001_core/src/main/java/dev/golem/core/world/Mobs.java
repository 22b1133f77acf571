package dev.golem.core.world;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

/**
 * Access to a mob's AI goal containers.
 */
public final class Mobs {

    private Mobs() {}

    /** The mob's goal selector. */
    public static GoalSelector goals(Mob mob) {
        // This is the mob's live selector, so goals added or removed through it change the mob's
        // AI directly.
        return mob.goalSelector;
    }
}
