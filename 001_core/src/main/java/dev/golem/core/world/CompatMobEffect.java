/*
 * Mob effect base that hides the level parameter from the per-tick hook and lets subclasses change
 * tick timing through shouldApplyTick. Both vanilla entry points are final, so subclasses can only
 * work through the compat hooks.
 */
package dev.golem.core.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public abstract class CompatMobEffect extends MobEffect {
	protected CompatMobEffect(MobEffectCategory category, int color) {
		super(category, color);
	}

	@Override
	public final boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
		return applyCompatEffectTick(entity, amplifier);
	}

	protected abstract boolean applyCompatEffectTick(LivingEntity entity, int amplifier);

	/**
	 * Uses vanilla's own tick schedule unless overridden.
	 */
	protected boolean shouldApplyTick(int duration, int amplifier) {
		return super.shouldApplyEffectTickThisTick(duration, amplifier);
	}

	@Override
	public final boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return shouldApplyTick(duration, amplifier);
	}
}
