/*
 * Lets code hook server-side living-entity damage through two handler lists and a per-thread
 * piercing setting. install registers one Fabric ALLOW_DAMAGE listener, which builds a
 * DamageEvent, runs every ATTACK handler, then every HURT handler, and applies armor piercing when
 * withPiercing is active on the current thread. If the amount changes, the original hit is blocked
 * and the entity is hurt again with the new amount. A per-thread replay flag makes the listener
 * let that second hit through.
 */
package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class DamageEvents {

	private DamageEvents() {
	}

	public static final Hook<Consumer<DamageEvent>> ATTACK = Hook.notifying();
	public static final Hook<Consumer<DamageEvent>> HURT = Hook.notifying();

	/**
	 * Holds the current thread's piercing; it is null outside withPiercing.
	 */
	private static final ThreadLocal<Piercing> PIERCING = new ThreadLocal<>();

	public static void onAttack(Consumer<DamageEvent> handler) {
		ATTACK.register(handler);
	}

	public static void onHurt(Consumer<DamageEvent> handler) {
		HURT.register(handler);
	}

	/** Damage dealt inside {@code work} ignores a slice of armor. */
	public static void withPiercing(float threshold, float resistance, Runnable work) {
		// Saving the enclosing setting lets calls nest. The inner piercing applies inside work,
		// and the outer one returns afterwards, even if work throws.
		Piercing outer = PIERCING.get();
		PIERCING.set(new Piercing(threshold, resistance));
		try {
			work.run();
		} finally {
			if (outer == null) {
				PIERCING.remove();
			} else {
				PIERCING.set(outer);
			}
		}
	}

	private static DamageEvent event(LivingEntity entity, DamageSource source, float amount) {
		// Outside withPiercing both piercing values are zero, which makes compensate return at
		// once.
		Piercing piercing = PIERCING.get();
		return new DamageEvent(entity, source, amount,
				piercing == null ? 0.0F : piercing.threshold,
				piercing == null ? 0.0F : piercing.resistance);
	}

	private static void dispatchAttack(DamageEvent event) {
		for (Consumer<DamageEvent> handler : ATTACK) handler.accept(event);
	}

	private static void dispatchHurt(DamageEvent event) {
		for (Consumer<DamageEvent> handler : HURT) handler.accept(event);
	}

	private static boolean installed;

	public static void install() {
		// Repeat calls return here, so the listener is registered at most once.
		if (installed) return;
		installed = true;
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			// a replayed hit with the adjusted amount passes through untouched
			if (REPLAY.get()) return true;
			DamageEvent event = event(entity, source, amount);
			dispatchAttack(event);
			// Canceling in an ATTACK handler skips every HURT handler, and returning false blocks
			// the damage.
			if (event.isCanceled()) return false;
			dispatchHurt(event);
			if (event.isCanceled()) return false;
			compensateArmorForPiercing(event);
			// This is an exact float comparison, so any change, even a tiny one left by the armor
			// search, takes the replay path.
			if (event.amount() == amount) return true;
			REPLAY.set(true);
			try {
				// This call re-enters the listener, which returns true at once because REPLAY is
				// set. The adjusted hit applies once, and the original is blocked.
				entity.hurt(source, event.amount());
			} finally {
				REPLAY.remove();
			}
			return false;
		});
	}

	private static void compensateArmorForPiercing(DamageEvent event) {
		compensate(event, CombatRules::getDamageAfterAbsorb);
	}

	private static void compensate(DamageEvent event, ArmorFormula formula) {
		// Works only for a nonzero resistance and for sources that armor reduces. With zero armor
		// there is nothing to pierce.
		if (event.piercingResistance() == 0.0F || event.source().is(DamageTypeTags.BYPASSES_ARMOR)) return;
		float armor = event.entity().getArmorValue();
		if (armor <= 0.0F) return;

		float toughness = (float) event.entity().getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		// target = damage after the weakened armor eats its share
		float target = formula.apply(event.entity(), event.amount(), event.source(),
				armor * (1.0F - event.piercingResistance()), toughness);

		// solve full-armor absorb for `target` -> inflated incoming damage, so reduction finishes near `target`
		float lo = 0.0F;
		// This sets the search's upper bound; for example, amount 10, target 7, armor 20 and
		// toughness 2 give hi 33. The search relies on the formula rising with the incoming
		// amount.
		float hi = Math.max(event.amount(), target) + armor + toughness + 1.0F;
		// 24 halvings leave a bracket about 33/2^24 wide for hi 33, roughly 0.000002.
		for (int i = 0; i < 24; i++) {
			float mid = (lo + hi) * 0.5F;
			if (formula.apply(event.entity(), mid, event.source(), armor, toughness) < target) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		event.setAmount((lo + hi) * 0.5F);
	}

	@FunctionalInterface
	private interface ArmorFormula {
		float apply(LivingEntity entity, float amount, DamageSource source, float armor, float toughness);
	}

	/**
	 * One instance is shared by all handlers of a hit. amount and canceled are mutable and seen by
	 * later handlers, while originalAmount keeps the incoming value.
	 */
	public static final class DamageEvent {
		private final LivingEntity entity;
		private final DamageSource source;
		private final float originalAmount;
		private final float piercingThreshold;
		private final float piercingResistance;
		private float amount;
		private boolean canceled;

		private DamageEvent(LivingEntity entity, DamageSource source, float amount,
		                    float piercingThreshold, float piercingResistance) {
			this.entity = entity;
			this.source = source;
			this.originalAmount = amount;
			this.amount = amount;
			this.piercingThreshold = piercingThreshold;
			this.piercingResistance = piercingResistance;
		}

		public LivingEntity entity() {
			return entity;
		}

		public DamageSource source() {
			return source;
		}

		public float originalAmount() {
			return originalAmount;
		}

		public float amount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public void cancel() {
			this.canceled = true;
		}

		public boolean isCanceled() {
			return canceled;
		}

		public float piercingThreshold() {
			return piercingThreshold;
		}

		public float piercingResistance() {
			return piercingResistance;
		}
	}

	private record Piercing(float threshold, float resistance) {
	}

	/**
	 * Starts false on each thread, so get() never returns null in the listener.
	 */
	private static final ThreadLocal<Boolean> REPLAY = ThreadLocal.withInitial(() -> false);
}
