package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Entity-attack interception without Fabric appearing in any signature.
 *
 * <p>Interceptors may deny an attack by returning {@code true}; handlers are notified
 * server-side of attacks that no interceptor denied. The dispatcher is installed onto
 * Fabric's {@code AttackEntityCallback} once, by {@link #install}.
 */
public final class Attacks {

    private Attacks() {}

    /** Register an attack handler, run server-side for attacks no interceptor denied. */
    public static void onPlayerAttack(BiConsumer<Player, Entity> handler) {
        // Registering a handler does not install the dispatcher. Handlers only run once install
        // has been called, directly or through interceptPlayerAttack.
        HANDLERS.register(handler);
    }

    /**
     * Interceptor hook; {@code true} denies the attack and cancels further attack
     * processing by answering {@code SUCCESS}.
     */
    public static final Hook<BiPredicate<Player, Entity>> INTERCEPTORS = Hook.notifying();

    /** Register an attack interceptor; installs the dispatcher onto Fabric on first use. */
    public static void interceptPlayerAttack(BiPredicate<Player, Entity> hook) {
        INTERCEPTORS.register(hook);
        install();
    }

    /** Runs the interceptors, then (server-side only, when none denied) the handlers. */
    private static boolean dispatch(Player player, Entity target) {
        // The first interceptor returning true short-circuits, so later interceptors and all
        // handlers are skipped.
        for (BiPredicate<Player, Entity> hook : INTERCEPTORS) {
            if (hook.test(player, target)) {
                return true;
            }
        }
        // Handlers are only notified on the server.
        if (player.level().isClientSide()) {
            return false;
        }
        for (BiConsumer<Player, Entity> hook : HANDLERS) {
            hook.accept(player, target);
        }
        return false;
    }

    /**
     * A plain flag with no synchronisation, so install is meant to be called from one thread.
     */
    private static boolean installed;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        // SUCCESS ends the callback chain and the vanilla attack. PASS lets both continue.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
                dispatch(player, entity)
                        ? InteractionResult.SUCCESS
                        : InteractionResult.PASS);
    }

    /** Attack handlers notified when no interceptor denied the attack. */
    public static final Hook<BiConsumer<Player, Entity>> HANDLERS = Hook.notifying();
}
