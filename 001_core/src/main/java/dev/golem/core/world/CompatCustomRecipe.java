package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Golem base for a {@link CustomRecipe} whose rule works on the list of input stacks. Override
 * {@link #matchesItems} and {@link #assembleItems}, or {@link #matchesGrid} and
 * {@link #assembleGrid} to also see the grid size; the per-stack remainder defaults to
 * {@link Compat#craftingRemainder}, override {@link #remainder} only for more.
 */
public abstract class CompatCustomRecipe extends CustomRecipe {

    protected CompatCustomRecipe(String namespace, String path) {}

    /** Whether these items make this recipe. */
    protected abstract boolean matchesItems(List<ItemStack> inputs, Level level);

    /** The result. The arguments are the ingredients actually presented, in order. */
    protected abstract ItemStack assembleItems(List<ItemStack> inputs);

    /** Like {@link #matchesItems}, with the grid's size. Defaults to {@link #matchesItems}. */
    protected boolean matchesGrid(int width, int height, List<ItemStack> inputs, Level level) {
        return matchesItems(inputs, level);
    }

    /** Like {@link #assembleItems}, with the grid's size. Defaults to {@link #assembleItems}. */
    protected ItemStack assembleGrid(int width, int height, List<ItemStack> inputs) {
        return assembleItems(inputs);
    }

    /** The left-behind piece of one ingredient. Called only for non-empty slots. */
    protected ItemStack remainder(List<ItemStack> inputs, int slot, ItemStack input) {
        return Compat.craftingRemainder(input);
    }

    /** Like {@link #remainder}, with the grid's size. Defaults to {@link #remainder}. */
    protected ItemStack remainderGrid(int width, int height, List<ItemStack> inputs, int slot, ItemStack input) {
        return remainder(inputs, slot, input);
    }

    private NonNullList<ItemStack> remaining(int width, int height, List<ItemStack> inputs) {
        var leftovers = NonNullList.withSize(inputs.size(), ItemStack.EMPTY);
        for (int i = 0; i < inputs.size(); i++) {
            var input = inputs.get(i);
            // Empty slots keep ItemStack.EMPTY, so remainder never sees them. The result always
            // has the same size as the inputs.
            if (!input.isEmpty()) leftovers.set(i, remainderGrid(width, height, inputs, i, input));
        }
        return leftovers;
    }

    /**
     * This calls matchesItems directly. A subclass that overrides only matchesGrid is not
     * consulted here.
     */
    public final boolean matchesItemStacks(List<ItemStack> inputs, Level level) {
        return matchesItems(inputs, level);
    }

    /**
     * Like matchesItemStacks, this skips assembleGrid.
     */
    public final ItemStack assembleItemStacks(List<ItemStack> inputs) {
        return assembleItems(inputs);
    }

    /** The serializer returned from {@link #getSerializer()}. */
    protected abstract RecipeSerializer<?> serializer();

    protected static List<ItemStack> items(CraftingInput input) {
        var items = new ArrayList<ItemStack>(input.size());
        // Stacks in the input's slot order, including any empty slots inside the grid.
        for (int slot = 0; slot < input.size(); slot++) items.add(input.getItem(slot));
        return items;
    }

    @Override
    public final boolean matches(CraftingInput input, Level level) {
        // The grid size comes from the crafting input.
        return matchesGrid(input.width(), input.height(), items(input), level);
    }

    @Override
    public final ItemStack assemble(CraftingInput input) {
        return assembleGrid(input.width(), input.height(), items(input));
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        return remaining(input.width(), input.height(), items(input));
    }

    public final RecipeSerializer getSerializer() {
        return serializer();
    }
}
