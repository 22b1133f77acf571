package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Deaths, on the server only.
 *
 * Two hooks: {@link #ALLOW} is asked before the death, and any deny cancels it; later listeners do not run
 * once one has denied. {@link #AFTER} is told once the death has happened.
 *
 * Both are fed by Fabric's server living entity death events, once {@link #install()} has been called.
 */
public final class Deaths {
	private Deaths() {}

	public static final Hook<BiPredicate<LivingEntity, DamageSource>> ALLOW = Hook.notifying();
	public static final Hook<BiConsumer<LivingEntity, DamageSource>> AFTER = Hook.notifying();

	/** Whether the Fabric events have been hooked up yet. */
	private static boolean installed;

	/** A death may go ahead only if every handler returns true. */
	public static void onAllowDeath(BiPredicate<LivingEntity, DamageSource> allows) {
		ALLOW.register(allows);
	}

	/** A death that has happened. */
	public static void onDeath(BiConsumer<LivingEntity, DamageSource> after) {
		AFTER.register(after);
	}

	private static boolean allowDeath(LivingEntity entity, DamageSource source) {
		// On a client level every death is allowed and no rule is asked.
		if (entity.level().isClientSide()) {
			return true;
		}

		for (BiPredicate<LivingEntity, DamageSource> rule : ALLOW) {
			// The first rule to say no ends the loop, so rules after it are never asked for this
			// death.
			if (!rule.test(entity, source)) {
				return false;
			}
		}

		return true;
	}

	private static void afterDeath(LivingEntity entity, DamageSource source) {
		if (entity.level().isClientSide()) {
			return;
		}

		for (BiConsumer<LivingEntity, DamageSource> after : AFTER) {
			after.accept(entity, source);
		}
	}

	/** Hooks both lists into Fabric's death events; later calls do nothing. */
	public static void install() {
		// Without this guard a second install would add the listeners again, and every rule and
		// handler would run twice per death.
		if (installed) {
			return;
		}
		installed = true;
		// Fabric also passes the damage amount; the rules here never see it.
		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> allowDeath(entity, source));
		ServerLivingEntityEvents.AFTER_DEATH.register(Deaths::afterDeath);
	}
}
