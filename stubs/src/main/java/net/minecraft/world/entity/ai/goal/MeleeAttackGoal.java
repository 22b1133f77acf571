// Stand-in for Minecraft 26.1: net.minecraft.world.entity.ai.goal.MeleeAttackGoal, only what Golem Core uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Walk to the target and hit it. */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
    }

    @Override
    public boolean canUse() {
        return false;
    }

    protected boolean isTimeToAttack() {
        return ticksUntilNextAttack <= 0;
    }

    protected boolean canPerformAttack(LivingEntity target) {
        // Reach is a fixed two blocks between centres. The game tests hitbox range and line of
        // sight.
        return isTimeToAttack() && mob.distanceToSqr(target.getX(), target.getY(), target.getZ()) <= 4.0;
    }
}
