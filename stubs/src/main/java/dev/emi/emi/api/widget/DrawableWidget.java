// Stand-in for EMI: dev.emi.emi.api.widget.DrawableWidget, only what Golem Core uses.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A widget that runs its consumer when drawn. */
public class DrawableWidget extends Widget {
    @FunctionalInterface
    public interface DrawableWidgetConsumer {
        void render(GuiGraphicsExtractor draw, int mouseX, int mouseY, float delta);
    }

    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int width, int height, DrawableWidgetConsumer consumer) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.consumer = consumer;
    }
}
