// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.targeting.TargetingConditions, only what Golem Core uses.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity entity, ServerLevel level);
    }
}
