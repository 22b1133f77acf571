package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Convenience override base for {@link BlockItem}: appends tooltip lines for the wrapped block
 * (when it is a {@link BlockTooltip}) AND block-item-specific lines.
 *
 * <p>Tooltip overrides:
 * <ul>
 *   <li>{@link #appendCompatHoverText}: block-item-specific tooltip lines. Distinct from
 *       {@link BlockTooltip#appendBlockTooltip}, which fires for the wrapped block
 *       (and is invoked from this class's {@link #appendHoverText} override too).</li>
 * </ul>
 */
public class CompatBlockItem extends BlockItem {
    /** Base Golem block-item wrapping {@code block}. */
    public CompatBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Append block-item-specific tooltip lines. Distinct from
     * {@link BlockTooltip#appendBlockTooltip} — that fires for the wrapped block.
     * Subclasses append in-place rather than receiving a tooltip object back.
     */
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
                                          List<Component> tooltip,
                                          TooltipFlag flag) {}
    /**
     * The complete tooltip as {@link Component}s: the wrapped block's
     * {@link BlockTooltip#appendBlockTooltip} contribution first, then this block-item's own
     * {@link #appendCompatHoverText} lines.
     */
    public List<Component> hoverLines(ItemStack stack, TooltipFlag flag) {
        // A fresh list on each call, so callers may keep or change it.
        var lines = new ArrayList<Component>();
        appendLines(stack, lines, flag);
        return lines;
    }

    private void appendLines(ItemStack stack, List<Component> tooltip,
                             TooltipFlag flag) {
        // The wrapped block's lines always come before the item's own lines.
        if (getBlock() instanceof BlockTooltip bt) {
            bt.appendBlockTooltip(stack, tooltip, flag);
        }
        // Every call gets the same shared context instance.
        appendCompatHoverText(stack, CompatTooltipContext.INSTANCE, tooltip, flag);
    }

    /**
     * Pre-place hook fired from the engine override of {@link #useOn(UseOnContext)}. Return
     * an {@link InteractionResult} to short-circuit placement; return {@code null} (default)
     * to continue to vanilla's {@link BlockItem#useOn} chain.
     */
    protected @Nullable InteractionResult compatBeforePlace(UseOnContext ctx) {
        return null;
    }

    /**
     * Use-in-air hook fired from the engine override of {@link #use}. Return
     * an {@link InteractionResult} to handle the right-click; return {@code PASS} (default) to
     * fall through to vanilla's {@link BlockItem#use}.
     */
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        InteractionResult override = compatBeforePlace(ctx);
        // Any non-null result, including PASS, stops vanilla placement. Only null continues.
        if (override != null) return override;
        return super.useOn(ctx);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        InteractionResult override = compatUse(level, player, hand);
        // Only the PASS constant itself falls through to vanilla's use.
        if (override != InteractionResult.PASS) return override;
        return super.use(level, player, hand);
    }

    /**
     * Adds {@link #hoverLines} (the {@link BlockTooltip} contribution and
     * {@link #appendCompatHoverText}'s lines) after vanilla's tooltip, so they show on the
     * in-inventory item too.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                 TooltipDisplay display,
                                 Consumer<Component> tooltip,
                                 TooltipFlag flag) {
        // Vanilla's lines come first, and hoverLines are appended after them.
        super.appendHoverText(stack, ctx, display, tooltip, flag);
        hoverLines(stack, flag).forEach(tooltip);
    }

}
