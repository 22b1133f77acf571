package dev.golem.core.render;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

/**
 * Whether a living entity uses custom body animation.
 *
 * <p>The predicate is installed from outside; until then no entity is animated.
 */
public final class BodyAnimations {
	private BodyAnimations() {
	}

	private static Predicate<LivingEntity> animated = entity -> false;

	/**
	 * Replaces the current predicate; only the last one installed is consulted.
	 */
	public static void install(Predicate<LivingEntity> isAnimated) {
		animated = isAnimated;
	}

	public static boolean animates(LivingEntity entity) {
		return animated.test(entity);
	}
}
