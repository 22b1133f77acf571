package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

/** Elytra-equivalent wings provider. */
public final class Gliders {
    private Gliders() {}

    public static final Hook<Source> SOURCES = Hook.notifying();
    public static final Hook<Wings> WINGS = Hook.notifying();
    private static boolean installed;

    /**
     * The first registration also runs install.
     */
    public static void register(Source source) {
        install();
        SOURCES.register(source);
    }

    /** Registers a view that maps a chest stack to the stack read as wings. */
    public static void registerWings(Wings wings) { WINGS.register(wings); }

    public static Source source(LivingEntity entity) {
        // The first registered source that can glide wins. Later sources are not asked.
        for (Source source : SOURCES) if (source.canGlide(entity)) return source;
        return null;
    }

    public static boolean canGlide(LivingEntity entity) {
        return source(entity) != null;
    }

    /** @return true when a source is driving this entity (the caller owns the tick counter). */
    public static boolean flightTick(LivingEntity entity, int fallFlyingTicks) {
        Source source = source(entity);
        if (source == null) return false;
        // For example, next 10 only emits the event, next 20 also wears, 30 emits, 40 wears again.
        int next = fallFlyingTicks + 1;
        // Server side only: every 10th tick emits the glide event, every 20th tick also wears the source.
        if (!entity.level().isClientSide() && next % 10 == 0) {
            if ((next / 10) % 2 == 0) source.wear(entity);
            entity.gameEvent(GameEvent.ELYTRA_GLIDE);
        }
        return true;
    }

    /** Wears the gliding source once and emits the glide game event. */
    public static boolean wearNow(LivingEntity entity) {
        Source source = source(entity);
        if (source == null) return false;
        source.wear(entity);
        entity.gameEvent(GameEvent.ELYTRA_GLIDE);
        return true;
    }

    /** The stack an elytra check should read: the chest itself until a wings view maps it elsewhere. */
    public static ItemStack wingsFor(ItemStack chest) {
        // Null and empty stacks come back unchanged.
        if (chest == null || chest.isEmpty()) return chest;
        for (Wings view : WINGS) {
            ItemStack wings = view.wings(chest);
            // The first view to return a non-empty, different stack wins. Returning the same
            // instance counts as no mapping.
            if (wings != null && !wings.isEmpty() && wings != chest) return wings;
        }
        return chest;
    }

    /**
     * True while the stack is non-empty and, if damageable, more than one point of damage away from breaking.
     */
    public static boolean hasFlightLeft(ItemStack stack) {
        // With max damage 432, damage 430 still flies and damage 431 does not.
        return !stack.isEmpty() && (!stack.isDamageableItem() || stack.getDamageValue() < stack.getMaxDamage() - 1);
    }

    /**
     * Repeat calls do nothing. The method is synchronized so concurrent registrations see one
     * install.
     */
    private static synchronized void install() {
        if (installed) return;
        installed = true;
    }

    public interface Source {
        boolean canGlide(LivingEntity entity);
        /** Applies the wear for one glide step. */
        void wear(LivingEntity entity);
    }

    /** Maps a worn chest stack to the stack treated as wings. */
    @FunctionalInterface
    public interface Wings { ItemStack wings(ItemStack worn); }
}
