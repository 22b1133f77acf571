package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * An item-first right-click dispatcher: on {@link UseBlockCallback}, the held item is offered
 * to the registered handlers before anything else. A consuming result ends the dispatch;
 * otherwise the event passes on.
 */
public final class ItemFirstUse {

    private ItemFirstUse() {
    }

    /** First consuming result wins. */
    @FunctionalInterface
    public interface Handler {
        /** @return a consuming result to end the dispatch; anything else, including null, passes on. */
        InteractionResult use(ItemStack stack, UseOnContext context);
    }

    public static final Hook<Handler> HANDLERS = Hook.notifying();

    private static boolean installed;

    /**
     * Synchronized: every call adds its handler, but the Fabric listener is added only on the
     * first call.
     */
    public static synchronized void register(Handler handler) {
        HANDLERS.register(handler);
        if (installed) {
            return;
        }
        installed = true;
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> dispatch(player, hand, hit));
    }

    /**
     * For matching items, a sneaking click uses the clicked block directly with the item,
     * bypassing the item's own use.
     */
    public static void sneakBypass(Predicate<ItemStack> items) {
        register((stack, ctx) -> {
            Player player = ctx.getPlayer();
            // A context without a player, a click without sneaking, or a non-matching item passes
            // to the next handler.
            if (player == null || !player.isSecondaryUseActive() || !items.test(stack)) {
                return InteractionResult.PASS;
            }
            // The hit is rebuilt from the context so that the block sees the same click position,
            // face and inside flag.
            BlockHitResult hit = new BlockHitResult(ctx.getClickLocation(), ctx.getClickedFace(),
                    ctx.getClickedPos(), ctx.isInside());
            return useBlock(ctx.getLevel().getBlockState(ctx.getClickedPos()),
                    ctx.getLevel(), player, ctx.getHand(), stack, hit);
        });
    }

    /**
     * Vanilla's block-interaction order: the item's click on the block first, then the
     * block's bare click when the item defers to an empty hand on the main hand.
     */
    private static InteractionResult useBlock(BlockState state, Level level, Player player,
            InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        // Falling back to the block's bare click happens only on the main hand; an off-hand
        // deferral is returned as is.
        if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
            return state.useWithoutItem(level, player, hit);
        }
        return result;
    }

    private static InteractionResult dispatch(Player player, InteractionHand hand, BlockHitResult hit) {
        // Spectators and missing hits never reach the handlers.
        if (player == null || player.isSpectator() || hit == null) {
            return InteractionResult.PASS;
        }
        // Probes launched by Interactions must not trigger item handlers.
        if (Interactions.probing()) {
            return InteractionResult.PASS;
        }
        ItemStack stack = player.getItemInHand(hand);
        // With an empty hand no handler is called.
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(player, hand, hit);
        for (Handler handler : HANDLERS) {
            InteractionResult result = handler.use(stack, context);
            // Null and non-consuming results move on to the next handler.
            if (result != null && result.consumesAction()) {
                return result;
            }
        }
        // PASS lets later listeners and vanilla handling proceed.
        return InteractionResult.PASS;
    }
}
