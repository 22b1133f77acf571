package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Item uses. Registering is enough to arm the dispatcher.
 *
 * A handler's result ends the chain when it consumes the action or is {@code FAIL}; anything else
 * passes to the next handler.
 */
public final class ItemClicks {
    private ItemClicks() {}

    @FunctionalInterface
    public interface Handler { InteractionResult use(Player player, InteractionHand hand); }

    public static final Hook<Handler> HANDLERS = Hook.notifying();

    private static boolean installed;

    public static synchronized void register(Handler handler) {
        HANDLERS.register(handler);
        // The callback is installed only on the first registration; later calls just add handlers.
        if (installed) return;
        installed = true;
        // Dispatch decides from the player and hand alone; a result other than PASS cancels the
        // use and becomes its result.
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickItem event) -> {
            InteractionResult result = dispatch(event.getEntity(), event.getHand());
            if (result != InteractionResult.PASS) {
                event.setCanceled(true);
                event.setCancellationResult(result);
            }
        });
    }

    /** Runs the handlers for a use; spectators and a null player always pass. */
    public static InteractionResult dispatch(Player player, InteractionHand hand) {
        if (player == null || player.isSpectator()) return InteractionResult.PASS;
        for (Handler h : HANDLERS) {
            InteractionResult result = h.use(player, hand);
            if (ends(result)) return result;
        }
        // No handler ended the chain, so the use passes on to the game's own handling.
        return InteractionResult.PASS;
    }

    private static boolean ends(InteractionResult result) {
        // FAIL does not consume the action, so it needs its own check to end the chain. PASS lets
        // the next handler run.
        return result.consumesAction() || result == InteractionResult.FAIL;
    }
}
