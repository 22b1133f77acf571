/*
 * Defines a shapeless crafting recipe that needs exactly one input matching copyFrom, copies that
 * stack's custom state onto a newly created result, and pairs the other inputs one to one with the
 * remaining ingredients. The constructor finds copyFrom among the ingredients once. matchesItems
 * drops empty slots, finds the single donor, reserves it for that ingredient and backtracks over
 * the rest. assembleItems runs the same match again before it copies the state and passes the
 * stack through finishResult for subclasses.
 */
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe whose result copies the custom state of the single input that matches
 * {@code copy_from}; the remaining inputs are matched against the other ingredients.
 */
public class ComponentCopyShapelessRecipe extends CompatCustomRecipe {
    public static final RecipeSerializer<ComponentCopyShapelessRecipe> SERIALIZER =
            CustomRecipes.componentCopyShapeless(ComponentCopyShapelessRecipe::new);

    private final List<Ingredient> ingredients;
    private final Ingredient copyFrom;
    private final ItemStackSpec result;
    /**
     * Index of the ingredient equal to copyFrom. It is -1 when no ingredient is equal and -2 when
     * two or more are; validConfiguration rejects every grid in both cases.
     */
    private final int copyFromIngredient;

    protected ComponentCopyShapelessRecipe(String type, String sub,
                                           List<Ingredient> ingredients,
                                           Ingredient copyFrom, ItemStackSpec result) {
        super(type, sub);
        this.ingredients = List.copyOf(ingredients);
        this.copyFrom = copyFrom;
        this.result = result;
        int match = -1;
        // The scan stops at the second equal ingredient. For example, ingredients [A, B, A] with
        // copyFrom A give -2 rather than 0 or 2, so no slot is picked.
        for (int i = 0; i < this.ingredients.size(); i++) {
            if (this.ingredients.get(i).equals(copyFrom)) {
                if (match != -1) {
                    match = -2;
                    break;
                }
                match = i;
            }
        }
        this.copyFromIngredient = match;
    }

    public final List<Ingredient> ingredients() { return ingredients; }
    public final Ingredient copyFrom() { return copyFrom; }

    /** The static result item. */
    public final ItemStack result() { return result.create(); }

    /** The result template. */
    public final ItemStackTemplate resultTemplate() { return result.template(); }

    public boolean isSpecial() {
        return false;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> stacks, Level level) {
        if (!validConfiguration()) return false;
        // Null and empty slots are dropped, so the grid layout is ignored. The number of present
        // stacks must then equal the number of ingredients exactly, one stack for each ingredient.
        List<ItemStack> tools = present(stacks);
        if (tools.size() != ingredients.size()) return false;
        // More than one stack matching copyFrom also counts as no match.
        Integer source = sourceIndex(tools);
        if (source == null) return false;

        boolean[] usedTool = new boolean[tools.size()];
        boolean[] usedIngredient = new boolean[ingredients.size()];
        // The donor stack is given to the copyFrom ingredient before the rest are paired, so it
        // cannot also satisfy another ingredient.
        usedTool[source] = true;
        usedIngredient[copyFromIngredient] = true;
        return matchRemaining(tools, usedTool, usedIngredient);
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> stacks) {
        // The match is run again rather than assumed, so a grid that fails gives EMPTY;
        // matchesItems does not read the level argument.
        if (!matchesItems(stacks, null)) return ItemStack.EMPTY;
        List<ItemStack> tools = present(stacks);
        // sourceIndex cannot be null here, because the match above has just succeeded on the same
        // filtered list.
        ItemStack source = tools.get(sourceIndex(tools));
        ItemStack output = result.create();
        ItemStacks.copyCustomState(source, output);
        return finishResult(output);
    }

    /** Hook for subclasses to adjust the result after the custom state has been copied. */
    protected ItemStack finishResult(ItemStack output) {
        return output;
    }

    private boolean validConfiguration() {
        return !ingredients.isEmpty() && !copyFrom.isEmpty() && copyFromIngredient >= 0;
    }

    private Integer sourceIndex(List<ItemStack> tools) {
        Integer match = null;
        for (int i = 0; i < tools.size(); i++) {
            if (copyFrom.test(tools.get(i))) {
                if (match != null) return null; // ambiguous donor: never guess custom state
                match = i;
            }
        }
        return match;
    }

    /**
     * Backtracking one-to-one match. It picks the unused ingredient with the fewest unused tools
     * it accepts, tries each of those tools in turn and recurses, undoing the flags when a branch
     * fails. For example, if X accepts tools 1 and 2 and Y accepts only tool 2, Y has one choice
     * and is placed first on tool 2, and X then takes tool 1.
     */
    private boolean matchRemaining(List<ItemStack> tools, boolean[] usedTool, boolean[] usedIngredient) {
        int chosen = -1;
        int choices = Integer.MAX_VALUE;
        for (int i = 0; i < ingredients.size(); i++) {
            if (usedIngredient[i]) continue;
            int c = 0;
            for (int j = 0; j < tools.size(); j++) {
                if (!usedTool[j] && ingredients.get(i).test(tools.get(j))) c++;
            }
            // An ingredient with no free tool left ends this branch at once.
            if (c == 0) return false;
            if (c < choices) {
                choices = c;
                chosen = i;
            }
        }
        // No unused ingredient remains. Because the tool and ingredient counts are equal, every
        // tool has been paired.
        if (chosen == -1) return true;
        usedIngredient[chosen] = true;
        for (int j = 0; j < tools.size(); j++) {
            if (usedTool[j] || !ingredients.get(chosen).test(tools.get(j))) continue;
            usedTool[j] = true;
            if (matchRemaining(tools, usedTool, usedIngredient)) return true;
            usedTool[j] = false;
        }
        // The flags are restored so the caller's branch sees the same state it passed in.
        usedIngredient[chosen] = false;
        return false;
    }

    private static List<ItemStack> present(List<ItemStack> stacks) {
        List<ItemStack> result = new ArrayList<>(stacks.size());
        for (ItemStack stack : stacks) {
            if (stack != null && !stack.isEmpty()) result.add(stack);
        }
        return result;
    }

    public PlacementInfo placementInfo() {
        return PlacementInfo.create(ingredients);
    }

    public List<RecipeDisplay> display() {
        return List.of(new ShapelessCraftingRecipeDisplay(
                ingredients.stream().map(Ingredient::display).toList(),
                new SlotDisplay.ItemStackSlotDisplay(resultTemplate()),
                new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)));
    }

    @Override
    protected RecipeSerializer<?> serializer() {
        return SERIALIZER;
    }
}
