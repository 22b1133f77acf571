package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Use on a block: contributed handlers get the click before the block does. Rides the NeoForge right-click-block
 *  event. */
public final class ItemFirstUse {
    /** Contributed item-use handlers, asked after the block-click handlers when the hand holds an item. */
    public static final Hook<Handler> HANDLERS = Hook.notifying();
    /** Contributed block-click handlers, asked first, even with an empty hand. */
    public static final Hook<BlockClick> BLOCK_CLICKS = Hook.notifying();
    /**
     * Guarded by the class lock through the synchronized register methods, so the listener is
     * added only once.
     */
    private static boolean installed;

    private ItemFirstUse() {}

    public static synchronized void register(Handler handler) {
        HANDLERS.register(handler);
        install();
    }

    /** Registers a block-click handler, installing the event hook on first use. */
    public static synchronized void registerBlockClick(BlockClick click) {
        BLOCK_CLICKS.register(click);
        install();
    }

    private static void install() {
        if (installed) return;
        installed = true;
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock event) -> {
            InteractionResult result = dispatch(event.getEntity(), event.getHand(), event.getHitVec());
            // Only a consuming result cancels the block click and sets what the interaction
            // returns. PASS leaves the event untouched.
            if (result.consumesAction()) {
                event.setCanceled(true);
                event.setCancellationResult(result);
            }
        });
    }

    /** Lets a sneaking player holding one of the given items still use the clicked block, which Minecraft otherwise skips
     *  for a sneaking player with an item in hand. */
    public static void sneakBypass(Predicate<ItemStack> items) {
        register((stack, context) -> {
            Player player = context.getPlayer();
            // isSecondaryUseActive is the sneak test. Anything other than a sneaking player
            // holding a matching item passes to the block as usual.
            if (player == null || !player.isSecondaryUseActive() || !items.test(stack)) return InteractionResult.PASS;
            BlockHitResult hit = new BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), context.isInside());
            return useBlock(context.getLevel().getBlockState(context.getClickedPos()), context.getLevel(),
                player, context.getHand(), stack, hit);
        });
    }

    /** Uses the block with the item, falling back to the empty-hand use in the main hand when the block asks for it with
     *  an {@link InteractionResult.TryEmptyHandInteraction}. */
    private static InteractionResult useBlock(BlockState state, Level level,
                                              Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        // The empty-hand retry happens only in the main hand, so an off-hand item never reaches
        // useWithoutItem.
        if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
            return state.useWithoutItem(level, player, hit);
        }
        return result;
    }

    private static InteractionResult dispatch(Player player, InteractionHand hand, BlockHitResult hit) {
        // Spectators and the allowsUse probe get PASS, so no contributed handler runs for them.
        if (player == null || player.isSpectator() || hit == null || Interactions.probing()) return InteractionResult.PASS;
        // Block-click handlers run first, and the first consuming result wins. A null result
        // counts as PASS.
        for (BlockClick click : BLOCK_CLICKS) {
            InteractionResult result = click.use(player, hand, hit);
            if (result != null && result.consumesAction()) return result;
        }
        ItemStack stack = player.getItemInHand(hand);
        // Item-use handlers need an item. With an empty hand, only the block-click handlers were
        // asked.
        if (stack.isEmpty()) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        for (Handler handler : HANDLERS) {
            InteractionResult result = handler.use(stack, context);
            if (result != null && result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }

    @FunctionalInterface
    public interface BlockClick {
        /** A consuming result reclaims the click from the block; PASS lets the block answer. */
        InteractionResult use(Player player, InteractionHand hand, BlockHitResult hit);
    }

    @FunctionalInterface
    public interface Handler {
        /** A consuming result intercepts the use; PASS falls through to the block's own machinery. */
        InteractionResult use(ItemStack stack, UseOnContext context);
    }
}
