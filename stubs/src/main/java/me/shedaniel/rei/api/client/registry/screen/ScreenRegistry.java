// Stand-in for REI: me.shedaniel.rei.api.client.registry.screen.ScreenRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.screen;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Keeps the container click areas it is given. */
public class ScreenRegistry {
    public record ClickArea(Rectangle area, Class<?> screen, List<CategoryIdentifier<?>> categories) {
    }

    public final List<ClickArea> clickAreas = new ArrayList<>();

    public <C extends AbstractContainerScreen<?>> void registerContainerClickArea(Rectangle rectangle, Class<? extends C> screenClass,
            CategoryIdentifier<?>... categories) {
        clickAreas.add(new ClickArea(rectangle, screenClass, List.of(categories)));
    }
}
