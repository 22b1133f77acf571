// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.TooltipDisplay, only what Golem Core uses.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;

/** Which components an item's tooltip hides. */
public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public TooltipDisplay withHidden(DataComponentType<?> component, boolean hidden) {
        Set<DataComponentType<?>> changed = new LinkedHashSet<>(hiddenComponents);
        if (hidden) {
            changed.add(component);
        } else {
            changed.remove(component);
        }
        // Set.copyOf drops insertion order, which the game's version keeps by holding a sequenced
        // set.
        return new TooltipDisplay(hideTooltip, Set.copyOf(changed));
    }

    public boolean shows(DataComponentType<?> component) {
        return !hideTooltip && !hiddenComponents.contains(component);
    }
}
