// Stand-in for EMI: dev.emi.emi.api.render.EmiTooltipComponents, only what Golem Core uses.
package dev.emi.emi.api.render;

import java.util.List;

import dev.emi.emi.EmiUtil;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;

public final class EmiTooltipComponents {
    private EmiTooltipComponents() {
    }

    /**
     * The mod name is added as plain text, while EMI shows it in blue italics.
     */
    public static void appendModName(List<ClientTooltipComponent> tooltip, String namespace) {
        tooltip.add(ClientTooltipComponent.create(Component.literal(EmiUtil.getModName(namespace)).getVisualOrderText()));
    }
}
