package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

/** Elytra-style gliding backed by registered sources. */
public final class Gliders {

    private Gliders() {
    }

    /** The first registered source that can glide for a given entity wins. */
    public static final Hook<Source> SOURCES = Hook.notifying();
    /** Wings display handlers: given the chest item, the item to show (falls back to the chest item). */
    public static final Hook<Wings> WINGS = Hook.notifying();

    /**
     * Guards the one-time Fabric elytra listener registration; only register() sets it,
     * registerWings() does not.
     */
    private static boolean installed;

    public static void register(Source source) {
        // Installs the listener before the source is added, so a source is never registered
        // without the elytra event that consults it.
        install();
        SOURCES.register(source);
    }

    public static void registerWings(Wings wings) {
        WINGS.register(wings);
    }

    /**
     * Sources are tried in registration order and the first that can glide is returned; null means
     * none can.
     */
    public static Source source(LivingEntity entity) {
        for (Source source : SOURCES) {
            if (source.canGlide(entity)) {
                return source;
            }
        }
        return null;
    }

    public static boolean canGlide(LivingEntity entity) {
        return source(entity) != null;
    }

    /**
     * One flight tick for a glider; returns whether a source can keep it gliding.
     * On the server, every 10th tick emits the glide game event and every 20th tick
     * also wears the source.
     */
    public static boolean flightTick(LivingEntity entity, int flightTicks) {
        Source source = source(entity);
        if (source == null) {
            return false;
        }
        // For example, flightTicks 9 gives next 10: the game event fires but no wear. flightTicks
        // 19 gives next 20: wear and the event. So wear happens every 20 ticks.
        int next = flightTicks + 1;
        if (!entity.level().isClientSide() && next % 10 == 0) {
            if (next / 10 % 2 == 0) {
                source.wear(entity);
            }
            entity.gameEvent(GameEvent.ELYTRA_GLIDE);
        }
        return true;
    }

    /** Wears the entity's glide source right away; returns whether it had one. */
    public static boolean wearNow(LivingEntity entity) {
        Source source = source(entity);
        if (source == null) {
            return false;
        }
        source.wear(entity);
        entity.gameEvent(GameEvent.ELYTRA_GLIDE);
        return true;
    }

    /** The wings item a given chest item displays as, or the chest item itself. */
    public static ItemStack wingsFor(ItemStack chest) {
        if (chest == null || chest.isEmpty()) {
            return chest;
        }
        for (Wings wings : WINGS) {
            ItemStack shown = wings.wings(chest);
            // A handler that returns the chest stack itself counts as no answer, so later handlers
            // still get a turn.
            if (shown != null && !shown.isEmpty() && shown != chest) {
                return shown;
            }
        }
        return chest;
    }

    /** Whether the stack still has durability left to fly on. */
    public static boolean hasFlightLeft(ItemStack stack) {
        // Flight needs damage below max minus one. With max 432, damage 430 still flies and 431
        // does not.
        return !stack.isEmpty() && (!stack.isDamageableItem()
                || stack.getDamageValue() < stack.getMaxDamage() - 1);
    }

    /**
     * Synchronized so that concurrent first registrations add the listener only once.
     */
    private static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        // Ticking flight wears the source; the start check only asks whether one can glide.
        EntityElytraEvents.CUSTOM.register((entity, tick) -> tick
                ? flightTick(entity, entity.getFallFlyingTicks()) : canGlide(entity));
    }

    public interface Source {
        boolean canGlide(LivingEntity entity);

        void wear(LivingEntity entity);
    }

    @FunctionalInterface
    public interface Wings {
        ItemStack wings(ItemStack chest);
    }
}
