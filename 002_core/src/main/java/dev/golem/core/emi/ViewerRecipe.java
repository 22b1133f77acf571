/*
 * Builds an EMI recipe by running a viewer category's setRecipe against a recording SlotLayout,
 * then replaying what it recorded as EMI widgets. Each slot's stacks, background and tooltip
 * callbacks are kept in a RecordedSlot, and the slots are sorted by Role into inputs, outputs and
 * catalysts. A second input list leaves out slots holding fluid, and items() exposes it as a view
 * of the same recipe. addWidgets draws the category's own picture first, then one ViewerSlot per
 * visible slot, whose tooltip runs the viewer callbacks against the stack on show.
 */
package dev.golem.core.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;
import dev.emi.emi.config.FluidUnit;
import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerCategory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Replays one viewer category's layout into an EMI recipe, keeping the per-slot tooltip
 * callbacks functional.
 */
final class ViewerRecipe<T> implements EmiRecipe {
    private final ViewerCategory<T> category;
    private final EmiRecipeCategory emiCategory;
    private final T recipe;
    private final Identifier id;

    /** A recorded viewer slot: positions, stacks and tooltip callbacks as the viewer built them. */
    private static final class RecordedSlot implements SlotLayout.Slot {
        final Role role;
        final int x;
        final int y;
        /**
         * Stacks in the order they were added; two or more turn the slot into a multi-stack
         * ingredient.
         */
        final List<EmiStack> stacks = new ArrayList<>();
        /**
         * Stays null until setBackground is called; the offsets are relative to the slot's own x
         * and y.
         */
        Drawable background;
        int backgroundX;
        int backgroundY;
        final List<SlotLayout.TooltipCallback> tooltips = new ArrayList<>();

        RecordedSlot(Role role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public SlotLayout.Slot addItemStacks(List<ItemStack> stacks) {
            for (ItemStack stack : stacks) {
                // Null and empty stacks are skipped, so a list of only empty items leaves the slot
                // with no stacks.
                if (stack != null && !stack.isEmpty()) {
                    // A fluid icon keeps the fluid identity; other stacks are plain item stacks.
                    IconFluidStack fluid = IconFluidStack.fromIcon(stack);
                    this.stacks.add(fluid != null ? fluid : EmiStack.of(stack));
                }
            }
            return this;
        }

        @Override
        public SlotLayout.Slot addFluidStack(Fluid fluid, long milliBuckets) {
            // Same milli-bucket to EMI unit conversion as IconFluidStack.fromIcon.
            stacks.add(EmiStack.of(fluid, milliBuckets * FluidUnit.BUCKET / 1000L));
            return this;
        }

        @Override
        public SlotLayout.Slot setBackground(Drawable background, int backgroundX, int backgroundY) {
            this.background = background;
            this.backgroundX = backgroundX;
            this.backgroundY = backgroundY;
            return this;
        }

        @Override
        public SlotLayout.Slot addTooltipCallback(SlotLayout.TooltipCallback callback) {
            tooltips.add(callback);
            return this;
        }

        EmiIngredient ingredient() {
            // No stacks gives EMI's empty stack, one stack is used as it is with its amount, and
            // two or more become one combined ingredient.
            if (stacks.isEmpty()) {
                return EmiStack.EMPTY;
            }
            return stacks.size() == 1 ? stacks.get(0)
                    : EmiIngredient.of(stacks);
        }

        /**
         * A slot counts as holding fluid if any one of its stacks has no item form, as fluid
         * stacks do, so a slot mixing items and a fluid is left out of itemInputs.
         */
        boolean holdsFluid() {
            for (EmiStack stack : stacks) {
                if (stack.getItemStack().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The EMI slot widget backing a recorded slot: its tooltip speaks the viewer's callbacks,
     *  resolved against the stack currently shown (fluid icons report the icon item). */
    private static final class ViewerSlot extends SlotWidget {
        private final RecordedSlot slot;

        ViewerSlot(RecordedSlot slot) {
            // EMI slot widgets are 18 px (16 slot + border); drawn slots sit 1 px inset
            super(slot.ingredient(), slot.x - 1, slot.y - 1);
            this.slot = slot;
        }

        @Override
        protected void addSlotTooltip(List<ClientTooltipComponent> components) {
            if (!slot.tooltips.isEmpty() && !slot.stacks.isEmpty()) {
                // The stack is picked by wall-clock second, index = seconds mod count: with 3
                // stacks at 7000 ms, 7 % 3 gives index 1.
                EmiStack current = slot.stacks.get(
                        (int) (System.currentTimeMillis() / 1000L % slot.stacks.size()));
                // A fluid icon hands its icon item to the callbacks; a plain fluid stack gives an
                // empty item and gets no callback lines.
                ItemStack shown = current instanceof IconFluidStack fluid
                        ? fluid.icon() : current.getItemStack();
                if (!shown.isEmpty()) {
                    List<Component> lines = new ArrayList<>();
                    for (SlotLayout.TooltipCallback callback : slot.tooltips) {
                        callback.addLines(shown, lines);
                    }
                    for (Component line : lines) {
                        components.add(ClientTooltipComponent.create(line.getVisualOrderText()));
                    }
                }
            }
            // The viewer's lines go in before whatever the parent widget adds.
            super.addSlotTooltip(components);
        }
    }

    /**
     * Visible slots only, in the order setRecipe added them; these alone get widgets.
     */
    private final List<RecordedSlot> slots = new ArrayList<>();
    private final List<EmiIngredient> inputs = new ArrayList<>();
    /**
     * Unlike inputs, empty visible input slots are kept here as EmiStack.EMPTY, since this loop
     * does not skip them.
     */
    private final List<EmiIngredient> itemInputs = new ArrayList<>();
    private final List<EmiIngredient> catalysts = new ArrayList<>();
    private final List<EmiStack> outputs = new ArrayList<>();

    ViewerRecipe(ViewerCategory<T> category, EmiRecipeCategory emiCategory,
                 T recipe, Identifier id) {
        this.category = category;
        this.emiCategory = emiCategory;
        this.recipe = recipe;
        this.id = id;
        // Invisible slots count toward inputs, outputs and catalysts but never get widgets or
        // enter itemInputs.
        List<RecordedSlot> invisible = new ArrayList<>();
        // The lists below are built from whatever setRecipe has recorded by the time it returns.
        category.setRecipe(new SlotLayout() {
            @Override
            public Slot addSlot(Role role, int x, int y) {
                RecordedSlot slot = new RecordedSlot(role, x, y);
                slots.add(slot);
                return slot;
            }

            @Override
            public void addInvisible(Role role, List<ItemStack> stacks) {
                // The cast holds because RecordedSlot.addItemStacks returns the same slot.
                invisible.add((RecordedSlot) new RecordedSlot(role, 0, 0).addItemStacks(stacks));
            }
        }, recipe);
        // The items-only inputs take the visible input slots that hold no fluid.
        for (RecordedSlot slot : slots) {
            if (slot.role == Role.INPUT && !slot.holdsFluid()) {
                itemInputs.add(slot.ingredient());
            }
        }
        // Inputs, outputs and catalysts combine the visible slots and the invisible ones.
        List<RecordedSlot> all = new ArrayList<>(slots);
        all.addAll(invisible);
        for (RecordedSlot slot : all) {
            if (slot.stacks.isEmpty()) {
                continue;
            }
            switch (slot.role) {
                case INPUT -> inputs.add(slot.ingredient());
                // Outputs are flattened: a slot with three stacks adds three separate outputs.
                case OUTPUT -> outputs.addAll(slot.stacks);
                case CRAFTING_STATION -> catalysts.add(slot.ingredient());
                // Slots with any other role add nothing to these lists.
                default -> {
                }
            }
        }
    }

    ViewerCategory<T> category() {
        return category;
    }

    T recipe() {
        return recipe;
    }

    /** This recipe re-based on the items-only ingredients. */
    EmiRecipe items() {
        // Inside the anonymous class, this would mean the new object, so the outer recipe is held
        // in a local.
        ViewerRecipe<T> self = this;
        return new EmiRecipe() {
            @Override
            public EmiRecipeCategory getCategory() {
                return self.getCategory();
            }

            @Override
            public Identifier getId() {
                return self.getId();
            }

            @Override
            public List<EmiIngredient> getInputs() {
                return self.itemInputs;
            }

            @Override
            public List<EmiStack> getOutputs() {
                return self.outputs;
            }

            @Override
            public int getDisplayWidth() {
                return self.getDisplayWidth();
            }

            @Override
            public int getDisplayHeight() {
                return self.getDisplayHeight();
            }

            @Override
            public void addWidgets(WidgetHolder widgets) {
                self.addWidgets(widgets);
            }
        };
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return emiCategory;
    }

    @Override
    public Identifier getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    @Override
    public List<EmiIngredient> getCatalysts() {
        return catalysts;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return outputs;
    }

    @Override
    public int getDisplayWidth() {
        return category.width();
    }

    @Override
    public int getDisplayHeight() {
        return category.height();
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        // The category's own drawing is added first so the slot widgets added after it paint over
        // it.
        widgets.addDrawable(0, 0, category.width(), category.height(),
                (draw, mouseX, mouseY, delta) -> category.draw(recipe, draw, mouseX, mouseY));
        for (RecordedSlot slot : slots) {
            // EMI paints its own 18 px slot chrome behind a widget: only slots whose background
            // IS that chrome use it; a slot drawn with another background paints that alone
            Drawable background = slot.background;
            // Reference comparison: only the very object returned by Drawable.slot() counts as the
            // standard slot background.
            boolean standard = background == Drawable.slot();
            if (background != null && !standard) {
                // A custom background is placed at the slot position plus its offsets and drawn at
                // its own size.
                widgets.addDrawable(slot.x + slot.backgroundX, slot.y + slot.backgroundY,
                        background.width(), background.height(),
                        (draw, mouseX, mouseY, delta) -> background.draw(draw, 0, 0));
            }
            SlotWidget widget = widgets.add(new ViewerSlot(slot));
            // EMI's own slot frame is drawn only for slots whose background is the standard one.
            widget.drawBack(standard);
            if (slot.role == Role.OUTPUT) {
                // Output slots carry this recipe as context so EMI links their stacks to it.
                widget.recipeContext(this);
            }
        }
    }
}
