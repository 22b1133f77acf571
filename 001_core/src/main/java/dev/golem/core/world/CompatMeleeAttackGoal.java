/*
 * Melee goal that decides whether it may attack with its own squared reach, built from the two
 * bounding-box widths.
 */
package dev.golem.core.world;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public class CompatMeleeAttackGoal extends MeleeAttackGoal {
	public CompatMeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
		super(mob, speedModifier, followingTargetEvenIfNotSeen);
	}

	@Override
	protected boolean canPerformAttack(LivingEntity target) {
		// Squared reach is (2w)² plus the target's width. Example: a 0.6-wide mob facing a
		// 0.6-wide target gives 1.44 + 0.6 = 2.04, about 1.43 blocks.
		double reach = mob.getBbWidth() * 2.0F * mob.getBbWidth() * 2.0F + target.getBbWidth();
		return isTimeToAttack()
				&& mob.distanceToSqr(target.getX(), target.getY(), target.getZ()) <= reach
				&& mob.getSensing().hasLineOfSight(target);
	}
}
