// Stand-in for JEI: mezz.jei.api.helpers.IGuiHelper, only what Golem Core uses.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

/** Makes drawables; the stand-in's drawables have their size and draw nothing. */
public class IGuiHelper {
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return blank(16, 16);
    }

    public IDrawable getSlotDrawable() {
        return blank(18, 18);
    }

    private static IDrawable blank(int width, int height) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void draw(GuiGraphicsExtractor guiGraphics, int xOffset, int yOffset) {
            }
        };
    }
}
