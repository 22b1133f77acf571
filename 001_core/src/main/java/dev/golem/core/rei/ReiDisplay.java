/*
 * Wraps one recipe as an REI display by running its category's setRecipe once, in the constructor,
 * against a recording SlotLayout. Visible slots are kept with their position, stacks, background
 * and tooltips for slots() to hand back. Both visible and invisible slots feed the input and
 * output ingredient lists REI searches. Slots whose role is neither INPUT nor OUTPUT are recorded
 * but add no ingredient.
 */
package dev.golem.core.rei;

import dev.golem.core.viewer.Drawable;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryIngredients;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** A REI Display wrapping one recipe; also provides the recorded layout. */
@SuppressWarnings("unchecked")
public final class ReiDisplay<T> implements Display {
    private final ViewerCategory<T> category;
    private final CategoryIdentifier<?> id;
    private final T recipe;

    /**
     * Mutable record of one addSlot call; each builder method returns this so calls can chain.
     */
    static final class RecordedSlot implements SlotLayout.Slot {
        final Role role;
        final int x;
        final int y;
        final List<ItemStack> stacks = new ArrayList<>();
        /**
         * Null with zero offsets until setBackground is called, and a later call replaces the
         * earlier one.
         */
        Drawable background;
        int backgroundX;
        int backgroundY;
        /**
         * Callbacks are kept in the order they were added.
         */
        final List<SlotLayout.TooltipCallback> tooltips = new ArrayList<>();

        RecordedSlot(Role role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public SlotLayout.Slot addItemStacks(List<ItemStack> list) {
            // null and empty stacks are dropped
            for (ItemStack stack : list) {
                if (stack != null && !stack.isEmpty()) stacks.add(stack);
            }
            return this;
        }

        @Override
        public SlotLayout.Slot setBackground(Drawable drawable, int dx, int dy) {
            this.background = drawable;
            this.backgroundX = dx;
            this.backgroundY = dy;
            return this;
        }

        @Override
        public SlotLayout.Slot addTooltipCallback(SlotLayout.TooltipCallback callback) {
            tooltips.add(callback);
            return this;
        }
    }

    private final List<RecordedSlot> slots = new ArrayList<>();
    private final List<EntryIngredient> inputs = new ArrayList<>();
    private final List<EntryIngredient> outputs = new ArrayList<>();

    ReiDisplay(ViewerCategory<T> category, CategoryIdentifier<?> id, T recipe) {
        this.category = category;
        this.id = id;
        this.recipe = recipe;
        // Collected apart from slots, so invisible slots never appear in slots().
        List<RecordedSlot> invisible = new ArrayList<>();
        category.setRecipe(new SlotLayout() {
            @Override
            public SlotLayout.Slot addSlot(Role role, int x, int y) {
                RecordedSlot slot = new RecordedSlot(role, x, y);
                slots.add(slot);
                return slot;
            }

            @Override
            public void addInvisible(Role role, List<ItemStack> stacks) {
                // Placed at 0,0 because invisible slots have no position.
                invisible.add((RecordedSlot) new RecordedSlot(role, 0, 0).addItemStacks(stacks));
            }
        }, recipe);
        // invisible slots count towards the inputs and outputs too,
        // but are not kept among the laid-out slots
        List<RecordedSlot> all = new ArrayList<>(slots);
        all.addAll(invisible);
        // Each INPUT or OUTPUT slot becomes one ingredient, visible slots first. Two visible
        // inputs and one invisible input give three input ingredients, with the invisible one
        // last. A slot with no stacks still adds an empty ingredient.
        for (RecordedSlot slot : all) {
            if (slot.role == Role.INPUT) {
                inputs.add(EntryIngredients.ofItemStacks(slot.stacks));
            } else if (slot.role == Role.OUTPUT) {
                outputs.add(EntryIngredients.ofItemStacks(slot.stacks));
            }
        }
    }

    public ViewerCategory<T> category() {
        return category;
    }

    public T recipe() {
        return recipe;
    }

    List<RecordedSlot> slots() {
        // Read-only view over the live recorded list.
        return Collections.unmodifiableList(slots);
    }

    @Override
    public List<EntryIngredient> getInputEntries() {
        return inputs;
    }

    @Override
    public List<EntryIngredient> getOutputEntries() {
        return outputs;
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return id;
    }

    @Override
    public Optional<Identifier> getDisplayLocation() {
        return Optional.empty();
    }

    @Override
    public DisplaySerializer<? extends Display> getSerializer() {
        return null; // not serializable
    }
}
