package dev.golem.core.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Explosions, with the legacy entity damage formula on the server.
 */
public final class Explosions {
	/** The legacy damage factor. */
	private static final double LEGACY_FACTOR = 8.0;

	private Explosions() {}

	/** A blast by whoever lit it, with no fire. */
	public static void explode(Level level, @Nullable Entity cause, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
		explode(level, cause, null, x, y, z, power, false, interaction);
	}

	public static void explode(Level level, @Nullable Entity cause, double x, double y, double z, float power, boolean setFires, Level.ExplosionInteraction interaction) {
		explode(level, cause, null, x, y, z, power, setFires, interaction);
	}

	/**
	 * A blast, credited to {@code causeOwner} when one is given. On the server it deals the legacy damage.
	 */
	public static void explode(Level level, @Nullable Entity cause, @Nullable LivingEntity causeOwner, double x, double y, double z, float power, boolean setFires, Level.ExplosionInteraction interaction) {
		if (level instanceof ServerLevel) {
			// With no owner the source is null and the level's own explosion damage source
			// applies.
			DamageSource source = causeOwner == null ? null : level.damageSources().explosion(cause, causeOwner);
			level.explode(cause, source, new LegacyDamage(), x, y, z, power, setFires, interaction);
		} else {
			// Client levels take the vanilla blast without the legacy damage calculator.
			level.explode(cause, x, y, z, power, setFires, interaction);
		}
	}

	/**
	 * Entity damage by the legacy formula: exposure scaled by nearness within twice the radius, truncated to
	 * a whole number.
	 */
	private static final class LegacyDamage extends ExplosionDamageCalculator {
		@Override
		public float getEntityDamageAmount(Explosion explosion, Entity entity, float exposure) {
			float reach = explosion.radius() * 2.0F;
			// The distance is taken from the blast centre and measured against twice the radius.
			double ratio = Math.sqrt(entity.distanceToSqr(explosion.center())) / reach;
			double nearness = (1.0 - ratio) * exposure;

			// Radius 4 gives a reach of 8. An entity 4 away with exposure 1 has nearness 0.5, so
			// (0.25 + 0.5) / 2 * 8 * 8 + 1 = 25. At exactly the reach, nearness is 0 and the
			// damage is 1.
			return (int) ((nearness * nearness + nearness) / 2.0 * LEGACY_FACTOR * reach + 1.0);
		}
	}
}
