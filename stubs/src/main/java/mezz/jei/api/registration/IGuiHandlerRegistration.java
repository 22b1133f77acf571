// Stand-in for JEI: mezz.jei.api.registration.IGuiHandlerRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Keeps the click areas it is given. */
public class IGuiHandlerRegistration {
    public record ClickArea(Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width, int height,
            List<IRecipeType<?>> types) {
    }

    public final List<ClickArea> clickAreas = new ArrayList<>();

    public void addRecipeClickArea(Class<? extends AbstractContainerScreen<?>> screenClass, int xPos, int yPos, int width, int height,
            IRecipeType<?>... recipeTypes) {
        // Only records the area; JEI makes it clickable, opening those recipe types.
        clickAreas.add(new ClickArea(screenClass, xPos, yPos, width, height, List.of(recipeTypes)));
    }
}
