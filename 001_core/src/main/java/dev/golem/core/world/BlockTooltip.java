package dev.golem.core.world;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A block exposing tooltip lines for its item.
 */
public interface BlockTooltip {

    /**
     * Append the block's tooltip lines.
     */
    void appendBlockTooltip(ItemStack stack, List<Component> tooltip, TooltipFlag flag);
}
