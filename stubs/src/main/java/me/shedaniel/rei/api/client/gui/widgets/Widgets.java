// Stand-in for REI: me.shedaniel.rei.api.client.gui.widgets.Widgets, only what Golem Core uses.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class Widgets {
    @FunctionalInterface
    public interface DrawableConsumer {
        void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
    }

    /** A widget that runs its consumer when drawn. */
    public static final class DrawableWidget extends Widget {
        public final DrawableConsumer consumer;

        DrawableWidget(DrawableConsumer consumer) {
            this.consumer = consumer;
        }
    }

    private Widgets() {
    }

    /**
     * Draws nothing and ignores the bounds in this stub, unlike REI, whose recipe base draws a
     * background panel there.
     */
    public static Widget createRecipeBase(Rectangle bounds) {
        return new DrawableWidget((graphics, mouseX, mouseY, delta) -> {
        });
    }

    public static Widget createDrawableWidget(DrawableConsumer consumer) {
        return new DrawableWidget(consumer);
    }

    public static Slot createSlot(Point point) {
        return new Slot(point);
    }
}
