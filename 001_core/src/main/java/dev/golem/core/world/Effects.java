package dev.golem.core.world;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Status effects.
 *
 * An effect handle is passed around as a plain {@link Object}, which is a {@link Holder} of {@link MobEffect}.
 */
public final class Effects {
	private Effects() {}

	/** The vanilla effect handles. */
	public static Object strength() {
		return MobEffects.STRENGTH;
	}

	public static Object resistance() {
		return MobEffects.RESISTANCE;
	}

	public static Object speed() {
		return MobEffects.SPEED;
	}

	/** Quickens its bearer's digging. */
	public static Object haste() {
		return MobEffects.HASTE;
	}

	/** Makes its bearer jump higher. */
	public static Object jumpBoost() {
		return MobEffects.JUMP_BOOST;
	}

	/** Heals its bearer at once. */
	public static Object instantHealth() {
		return MobEffects.INSTANT_HEALTH;
	}

	/** An effect by handle, on the vanilla defaults. */
	public static MobEffectInstance instance(Object type, int durationTicks, int amplifier) {
		// type must be a Holder of MobEffect; anything that is not a Holder fails at this cast.
		return new MobEffectInstance((Holder) type, durationTicks, amplifier);
	}

	/** A registered effect, given as the object the registry handed back, on the vanilla defaults. */
	public static MobEffectInstance instanceRegistered(MobEffect effect, int durationTicks, int amplifier) {
		// wrapAsHolder turns the registered effect into the Holder the cast in instance expects.
		return instance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), durationTicks, amplifier);
	}

	/** A registered effect, ambient and visible as told. */
	public static MobEffectInstance instanceRegistered(MobEffect effect, int durationTicks, int amplifier, boolean ambient, boolean showParticles) {
		return instance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), durationTicks, amplifier, ambient, showParticles);
	}

	public static MobEffectInstance instance(Object type, int durationTicks, int amplifier, boolean ambient, boolean showParticles) {
		// The icon is always shown in this form.
		return instance(type, durationTicks, amplifier, ambient, showParticles, true);
	}

	/** Ambience is the beacon's soft light, as opposed to a potion's; visibility is the particles, not the icon. */
	public static MobEffectInstance instance(Object type, int durationTicks, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		return new MobEffectInstance((Holder) type, durationTicks, amplifier, ambient, showParticles, showIcon);
	}

	/** Grants an effect, except nothing at amplifier below zero. */
	public static void add(LivingEntity entity, Object type, int durationTicks, int amplifier) {
		// A negative amplifier grants nothing. Amplifier 0 is the first level of the effect.
		if (amplifier < 0) {
			return;
		}

		entity.addEffect(instance(type, durationTicks, amplifier));
	}

	/** As {@link #add}, but for an effect given as a typed holder. */
	public static void addHolder(LivingEntity entity, Holder<MobEffect> effect, int durationTicks, int amplifier) {
		if (amplifier < 0) {
			return;
		}

		// Same negative-amplifier rule as add, without going through the Object cast.
		entity.addEffect(new MobEffectInstance(effect, durationTicks, amplifier));
	}

	/** As {@link #add}, but for an effect the registry handed back rather than one named here. */
	public static void addRegistered(LivingEntity entity, MobEffect effect, int durationTicks, int amplifier) {
		add(entity, BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), durationTicks, amplifier);
	}

	public static boolean has(LivingEntity entity, Object type) {
		return entity.hasEffect((Holder) type);
	}

	/** The running effect, or null. */
	public static MobEffectInstance get(LivingEntity entity, Object type) {
		return entity.getEffect((Holder) type);
	}

	public static void remove(LivingEntity entity, Object type) {
		entity.removeEffect((Holder) type);
	}

	public static boolean hasRegistered(LivingEntity entity, MobEffect effect) {
		return has(entity, BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect));
	}

	public static MobEffectInstance getRegistered(LivingEntity entity, MobEffect effect) {
		return get(entity, BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect));
	}

	public static void removeRegistered(LivingEntity entity, MobEffect effect) {
		entity.removeEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect));
	}

	public static boolean isHarmful(MobEffectInstance instance) {
		return instance.getEffect().value().getCategory() == MobEffectCategory.HARMFUL;
	}

	/** What kind of effect a running instance is, in the terms {@link #instance}, {@link #has} and {@link #get} speak. */
	public static Object kind(MobEffectInstance instance) {
		// Returns the holder, so the result can be passed back to has, get, remove or instance.
		return instance.getEffect();
	}

	/** The registry id of whatever an instance is. */
	public static String id(MobEffectInstance instance) {
		// String.valueOf means an effect with no registry key reads as the text "null" instead of
		// throwing.
		return String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value()));
	}

	/** An effect by its registry id; throws when no such effect is registered. */
	public static MobEffectInstance instance(String id, int durationTicks, int amplifier) {
		// An unknown id throws IllegalArgumentException naming that id.
		MobEffect effect = BuiltInRegistries.MOB_EFFECT.getOptional(Ids.parse(id))
				.orElseThrow(() -> new IllegalArgumentException("no effect " + id));

		return instanceRegistered(effect, durationTicks, amplifier);
	}

	public static void clear(LivingEntity entity) {
		entity.removeAllEffects();
	}

	/** An effect was removed from a living entity: (entity, effect). */
	public static final Hook<BiConsumer<LivingEntity, MobEffectInstance>> REMOVED = Hook.notifying();

	/** Notifies every listener of one removed effect. */
	public static void removed(LivingEntity entity, MobEffectInstance effect) {
		for (BiConsumer<LivingEntity, MobEffectInstance> listener : REMOVED) {
			listener.accept(entity, effect);
		}
	}

	/** Sets an entity burning for the given seconds. */
	public static void ignite(Entity entity, int seconds) {
		entity.igniteForSeconds(seconds);
	}

	public static void ignite(Entity entity, float seconds) {
		// Rounds up, so 2.1 seconds burns for 3 and 0.0 stays 0.
		ignite(entity, (int) Math.ceil(seconds));
	}
}
