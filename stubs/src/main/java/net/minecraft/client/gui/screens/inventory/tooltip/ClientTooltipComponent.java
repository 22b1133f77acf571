// Stand-in for Minecraft 26.1: net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent, only what Golem Core uses.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

/** One row of a drawn tooltip. */
public interface ClientTooltipComponent {
    /** A text row. */
    record Text(FormattedCharSequence text) implements ClientTooltipComponent {
    }

    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new Text(text);
    }
}
