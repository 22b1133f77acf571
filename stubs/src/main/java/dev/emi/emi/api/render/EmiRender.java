// Stand-in for EMI: dev.emi.emi.api.render.EmiRender, only what Golem Core uses.
package dev.emi.emi.api.render;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class EmiRender {
    private EmiRender() {
    }

    public static void renderRemainderIcon(EmiIngredient ingredient, GuiGraphicsExtractor draw, int x, int y) {
    }
}
