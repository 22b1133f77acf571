/*
 * Wraps a ViewerCategory as a REI DisplayCategory: the title and icon come from the category, and
 * the display size is the category's width and height with PADDING added on every side. For one
 * ReiDisplay, setupDisplay builds widgets in this order: the recipe base, then a drawable that
 * renders the category's content at the padded origin, then, for each recorded slot, an optional
 * custom background and a REI slot widget holding its stacks. Slot positions, background offsets,
 * roles and tooltip callbacks all come from the display's recorded slots.
 */
package dev.golem.core.rei;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerCategory;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A viewer category registered with REI: draws the category's content and
 * exposes its recorded slots as REI slot widgets carrying their entry lists,
 * input/output markers, tooltip callbacks and background textures.
 */
final class ReiCategory<T> implements DisplayCategory<ReiDisplay<T>> {
    /**
     * Gap in pixels between the recipe base edge and the content on each side. Sizes add it twice,
     * so a 100x50 category shows as 108x58.
     */
    static final int PADDING = 4;

    private final ViewerCategory<T> category;
    private final CategoryIdentifier<ReiDisplay<T>> id;
    private final Renderer icon;

    ReiCategory(ViewerCategory<T> category, CategoryIdentifier<ReiDisplay<T>> id) {
        this.category = category;
        this.id = id;
        // The icon renderer is built once, when the wrapper is created, from the category's icon
        // stack.
        this.icon = EntryStacks.of(category.icon());
    }

    @Override
    public CategoryIdentifier<? extends ReiDisplay<T>> getCategoryIdentifier() {
        return this.id;
    }

    @Override
    public net.minecraft.network.chat.Component getTitle() {
        return this.category.title();
    }

    @Override
    public Renderer getIcon() {
        return this.icon;
    }

    @Override
    public int getDisplayWidth(ReiDisplay<T> display) {
        return this.category.width() + 2 * PADDING;
    }

    @Override
    public int getDisplayHeight() {
        return this.category.height() + 2 * PADDING;
    }

    @Override
    public List<Widget> setupDisplay(ReiDisplay<T> display, Rectangle bounds) {
        List<Widget> widgets = new ArrayList<>();
        widgets.add(Widgets.createRecipeBase(bounds));

        // Content origin inside the bounds. Content drawing, custom backgrounds and slot widgets
        // are all placed relative to it.
        int ox = bounds.x + PADDING;
        int oy = bounds.y + PADDING;

        // Draws the category's own content for this recipe, offset by the padding.
        T recipe = display.recipe();
        widgets.add(Widgets.createDrawableWidget((graphics, mouseX, mouseY, delta) -> {
            // The push and pop keep the translation from leaking into widgets drawn later. The
            // mouse coordinates are shifted by the same offset so the category sees them relative
            // to its own origin.
            GuiDraw.pushMatrix(graphics);
            GuiDraw.translate(graphics, ox, oy);
            this.category.draw(recipe, graphics, mouseX - ox, mouseY - oy);
            GuiDraw.popMatrix(graphics);
        }));

        for (ReiDisplay.RecordedSlot recorded : display.slots()) {
            Drawable background = recorded.background;
            // This is an identity check against the shared default slot drawable, and only that
            // drawable keeps REI's own slot background. A null background draws nothing and, since
            // it is not standard, also turns REI's background off.
            boolean standard = background == Drawable.slot();
            if (background != null && !standard) {
                // A custom background sits at the slot position plus its own offset. For example,
                // a slot at (18,0) with offset (-1,-1) draws at (21,3) from the bounds corner,
                // after the 4-pixel padding.
                int bx = ox + recorded.x + recorded.backgroundX;
                int by = oy + recorded.y + recorded.backgroundY;
                widgets.add(Widgets.createDrawableWidget((graphics, mouseX, mouseY, delta) ->
                        background.draw(graphics, bx, by)));
            }

            Slot slot = Widgets.createSlot(new Point(ox + recorded.x, oy + recorded.y)).entries(entries(recorded));
            if (!standard) {
                slot.disableBackground();
            }
            // Any other role leaves the slot unmarked.
            switch (recorded.role) {
                case INPUT -> slot.markInput();
                case OUTPUT -> slot.markOutput();
            }
            widgets.add(slot);
        }

        return widgets;
    }

    /**
     * Builds one entry per recorded stack, keeping their order. An entry stays plain unless the
     * slot has tooltip callbacks.
     */
    private static List<EntryStack<ItemStack>> entries(ReiDisplay.RecordedSlot recorded) {
        List<EntryStack<ItemStack>> entries = new ArrayList<>(recorded.stacks.size());
        for (ItemStack stack : recorded.stacks) {
            EntryStack<ItemStack> entry = EntryStacks.of(stack);
            if (!recorded.tooltips.isEmpty()) {
                // The processor is attached to a copy of the entry. At hover time, the callbacks
                // run in recorded order against the stack being shown, and their lines are
                // appended to REI's existing tooltip.
                entry = entry.copy().tooltipProcessor((shown, tooltip) -> {
                    List<net.minecraft.network.chat.Component> lines = new ArrayList<>();
                    for (SlotLayout.TooltipCallback callback : recorded.tooltips) {
                        callback.addLines(shown.getValue(), lines);
                    }
                    for (net.minecraft.network.chat.Component line : lines) {
                        tooltip.add(line);
                    }
                    return tooltip;
                });
            }
            entries.add(entry);
        }
        return entries;
    }
}
