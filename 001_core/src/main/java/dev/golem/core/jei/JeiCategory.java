/*
 * Adapts a viewer-neutral ViewerCategory to JEI's recipe-category base class by forwarding each
 * JEI callback to the wrapped category. Building one resolves the category's ViewerType through
 * JeiViewer.type, which also records that type in JeiViewer's shared cache. In setRecipe the
 * category gets a SlotLayout whose slots are JeiSlot wrappers around JEI slot builders, with roles
 * mapped by role(). Golem Drawables reach JEI through wrap().
 */
package dev.golem.core.jei;

import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerCategory;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/** Adapts a {@link ViewerCategory} to JEI's {@code IRecipeCategory}. */
final class JeiCategory<T> extends AbstractRecipeCategory<T> {

    private final ViewerCategory<T> category;
    private final IGuiHelper helper;

    JeiCategory(IGuiHelper helper, ViewerCategory<T> category) {
        // JeiViewer.type returns one cached JeiRecipeType per ViewerType, so this category and the
        // recipes and stations added under that ViewerType share one JEI type.
        super(JeiViewer.type(category.type()).unwrap(), category.title(),
                helper.createDrawableItemStack(category.icon()),
                category.width(), category.height());
        this.category = category;
        this.helper = helper;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {
        category.setRecipe(new SlotLayout() {
            @Override
            public SlotLayout.Slot addSlot(Role role, int x, int y) {
                return new JeiSlot(builder.addSlot(JeiCategory.role(role), x, y));
            }

            @Override
            public void addInvisible(Role role, List<ItemStack> stacks) {
                // Invisible ingredients join JEI lookups under the mapped role but get no slot on
                // screen.
                builder.addInvisibleIngredients(JeiCategory.role(role)).addItemStacks(stacks);
            }
        }, recipe);
    }

    @Override
    public void draw(T recipe, IRecipeSlotsView slots, GuiGraphicsExtractor guiGraphics,
            double mouseX, double mouseY) {
        category.draw(recipe, guiGraphics, mouseX, mouseY);
    }

    private static RecipeIngredientRole role(Role role) {
        // A switch expression over an enum must cover every constant, so a new Role value will not
        // compile until it gets a case here.
        return switch (role) {
            case INPUT -> RecipeIngredientRole.INPUT;
            case OUTPUT -> RecipeIngredientRole.OUTPUT;
            case CRAFTING_STATION -> Jei.CRAFTING_STATION;
        };
    }

    /**
     * Non-static so setBackground can reach the enclosing category's gui helper for JEI's plain
     * slot drawable.
     */
    private final class JeiSlot implements SlotLayout.Slot {

        private final IRecipeSlotBuilder slot;

        JeiSlot(IRecipeSlotBuilder slot) {
            this.slot = slot;
        }

        @Override
        public SlotLayout.Slot addItemStacks(List<ItemStack> stacks) {
            slot.addItemStacks(stacks);
            return this;
        }

        @Override
        public SlotLayout.Slot addFluidStack(Fluid fluid, long milliBuckets) {
            // JEI on NeoForge counts fluids in millibuckets.
            slot.addFluidStack(fluid, milliBuckets);
            return this;
        }

        /**
         * Drawable.slot() is matched by reference. At any offset other than (-1, -1), JEI's slot
         * drawable is placed at that offset, and any other Drawable is adapted through wrap().
         */
        @Override
        public SlotLayout.Slot setBackground(Drawable background, int xOffset, int yOffset) {
            // The slot drawable at offset (-1, -1) maps to JEI's standard slot background
            if (background == Drawable.slot() && xOffset == -1 && yOffset == -1)
                slot.setStandardSlotBackground();
            else if (background == Drawable.slot())
                slot.setBackground(helper.getSlotDrawable(), xOffset, yOffset);
            else
                slot.setBackground(wrap(background), xOffset, yOffset);
            return this;
        }

        @Override
        public SlotLayout.Slot addTooltipCallback(SlotLayout.TooltipCallback callback) {
            // When the slot shows nothing, the callback gets ItemStack.EMPTY rather than null. Its
            // lines are gathered in a fresh list, then added to JEI's tooltip in order.
            slot.addRichTooltipCallback((view, tooltip) -> {
                List<Component> lines = new ArrayList<>();
                callback.addLines(view.getDisplayedItemStack().orElse(ItemStack.EMPTY), lines);
                for (Component line : lines)
                    tooltip.add(line);
            });
            return this;
        }
    }

    /**
     * Width, height and drawing are read from the Drawable on each call, so the adapter holds no
     * state of its own.
     */
    private static IDrawable wrap(Drawable drawable) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return drawable.width();
            }

            @Override
            public int getHeight() {
                return drawable.height();
            }

            @Override
            public void draw(GuiGraphicsExtractor guiGraphics, int x, int y) {
                drawable.draw(guiGraphics, x, y);
            }
        };
    }
}
