package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe over {@link ComponentIngredient}s: every non-empty input takes exactly one
 * ingredient, and each ingredient leaves its own remainder.
 */
public class ComponentShapelessRecipe extends CompatCustomRecipe {
    /** Reads the ingredient list and the result spec from recipe data. */
    public static final RecipeSerializer<ComponentShapelessRecipe> SERIALIZER =
            CustomRecipes.componentShapeless(ComponentShapelessRecipe::new);

    private final List<ComponentIngredient> ingredients;
    private final ItemStackSpec result;

    protected ComponentShapelessRecipe(String type, String sub,
                                       List<ComponentIngredient> ingredients, ItemStackSpec result) {
        super(type, sub);
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    public final List<ComponentIngredient> ingredients() { return ingredients; }

    /** The static result item. */
    public final ItemStack result() { return result.create(); }

    /** The result template. */
    public final ItemStackTemplate resultTemplate() { return result.template(); }

    @Override
    protected boolean matchesItems(List<ItemStack> stacks, Level level) {
        return assignment(stacks) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> stacks) {
        return matchesItems(stacks, null) ? result.create() : ItemStack.EMPTY;
    }

    /** The remainder of the ingredient the slot's stack was matched to. */
    @Override
    protected ItemStack remainder(List<ItemStack> inputs, int slot, ItemStack input) {
        int[] assigned = assignment(inputs);
        return assigned == null ? Compat.craftingRemainder(input) : ingredients.get(assigned[slot]).remainderFor(input);
    }

    /**
     * For each slot the index of the ingredient its stack takes (-1 for an empty slot), or null
     * when the stacks and ingredients cannot be paired one to one.
     */
    private int[] assignment(List<ItemStack> stacks) {
        int[] assigned = new int[stacks.size()];
        int present = 0;
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            boolean filled = stack != null && !stack.isEmpty();
            assigned[i] = filled ? -2 : -1;
            if (filled) present++;
        }
        if (ingredients.isEmpty() || present != ingredients.size()) return null;
        return assign(stacks, assigned, new boolean[ingredients.size()], 0) ? assigned : null;
    }

    /** Backtracking: the first unassigned stack tries each free ingredient that accepts it. */
    private boolean assign(List<ItemStack> stacks, int[] assigned, boolean[] used, int from) {
        int slot = from;
        while (slot < assigned.length && assigned[slot] != -2) slot++;
        if (slot == assigned.length) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(slot))) continue;
            used[i] = true;
            assigned[slot] = i;
            if (assign(stacks, assigned, used, slot + 1)) return true;
            used[i] = false;
            assigned[slot] = -2;
        }
        return false;
    }

    public PlacementInfo placementInfo() {
        return PlacementInfo.create(ingredients.stream().map(ComponentIngredient::displayIngredient).toList());
    }

    public List<RecipeDisplay> display() {
        return List.of(new ShapelessCraftingRecipeDisplay(
                ingredients.stream().map(i -> i.displayIngredient().display()).toList(),
                new SlotDisplay.ItemStackSlotDisplay(resultTemplate()),
                new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)));
    }

    @Override
    protected RecipeSerializer<?> serializer() {
        return SERIALIZER;
    }
}
