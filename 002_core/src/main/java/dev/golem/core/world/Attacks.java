package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Observe or intercept a player attacking an entity. An interceptor returning {@code true} cancels
 * the attack; handlers are only notified of attacks that went ahead.
 */
public final class Attacks {
    private Attacks() {}

    public static final Hook<BiConsumer<Player, Entity>> HANDLERS = Hook.notifying();
    public static final Hook<BiPredicate<Player, Entity>> INTERCEPTORS = Hook.notifying();

    public static void onPlayerAttack(final BiConsumer<Player, Entity> handler) {
        HANDLERS.register(handler);
    }

    /** A registered interceptor may cancel the attack; {@link #onPlayerAttack} only observes it. */
    public static void interceptPlayerAttack(final BiPredicate<Player, Entity> handler) {
        INTERCEPTORS.register(handler);
        install();
    }

    /**
     * Interceptors run in order, and the first that returns true stops the rest and skips every
     * handler.
     */
    private static boolean dispatch(final Player attacker, final Entity target) {
        for (final var interceptor : INTERCEPTORS) {
            if (interceptor.test(attacker, target)) return true;
        }
        // Handlers are only notified on the server.
        if (attacker.level().isClientSide()) return false;
        for (final var handler : HANDLERS) handler.accept(attacker, target);
        return false;
    }

    private static boolean installed;

    /** Register the attack event listener, once. */
    public static void install() {
        // onPlayerAttack does not call this, so handlers fire only after install runs, directly or
        // through interceptPlayerAttack.
        if (installed) return;
        installed = true;
        NeoForge.EVENT_BUS.addListener(
                (final AttackEntityEvent event) -> {
                    if (dispatch(event.getEntity(), event.getTarget())) event.setCanceled(true);
                });
    }
}
