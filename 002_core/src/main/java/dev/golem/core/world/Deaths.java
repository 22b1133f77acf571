/*
 * Splits NeoForge's living-death event into a veto stage and an observe stage, both server-side
 * only. The highest-priority listener asks every ALLOW predicate and cancels the death at the
 * first refusal. The lowest-priority listener runs the AFTER consumers only if the death is still
 * uncanceled, so observers see only deaths that no listener stopped. install must be called once
 * to attach both listeners.
 */
package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Server-side hooks that can veto a living death or observe it once it goes through. */
public final class Deaths {
    private Deaths() {}

    public static final Hook<BiPredicate<LivingEntity, DamageSource>> ALLOW = Hook.notifying();
    public static final Hook<BiConsumer<LivingEntity, DamageSource>> AFTER = Hook.notifying();
    private static boolean installed;

    public static void onAllowDeath(BiPredicate<LivingEntity, DamageSource> handler) { ALLOW.register(handler); }
    public static void onDeath(BiConsumer<LivingEntity, DamageSource> handler) { AFTER.register(handler); }

    private static boolean allow(LivingEntity entity, DamageSource source) {
        // Client-side deaths are always allowed, so veto handlers run only on the server.
        if (entity.level().isClientSide()) return true;
        for (BiPredicate<LivingEntity, DamageSource> handler : ALLOW) {
            // The first predicate that returns false ends the loop, and later predicates are not
            // called.
            if (!handler.test(entity, source)) return false;
        }
        return true;
    }

    private static void after(LivingEntity entity, DamageSource source) {
        if (entity.level().isClientSide()) return;
        for (BiConsumer<LivingEntity, DamageSource> handler : AFTER) handler.accept(entity, source);
    }

    /** Registers the death listeners once: vetoes at highest priority, observers at lowest. */
    public static void install() {
        if (installed) return;
        installed = true;
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LivingDeathEvent event) -> {
            // A death already canceled at the same priority is left alone and no handler is asked.
            if (event.isCanceled()) return;
            if (!allow(event.getEntity(), event.getSource())) event.setCanceled(true);
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingDeathEvent event) -> {
            // Running at lowest priority lets any other listener cancel first; a canceled death
            // reaches no observer.
            if (!event.isCanceled()) after(event.getEntity(), event.getSource());
        });
    }
}
