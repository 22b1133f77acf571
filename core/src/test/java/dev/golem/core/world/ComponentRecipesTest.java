/*
 * Builds component-guarded recipes either by decoding JSON through a serializer codec or by
 * calling their constructors, then checks matching, assembly and leftover stacks against crafting
 * tables that differ only in their damage component. The shared WORN_TABLE ingredient accepts only
 * a crafting table with damage 3 and leaves a barrier behind; BARRIER is a plain item ingredient.
 * Shapeless and shaped crafting, runtime remainders, smelting and the empty ingredient's display
 * are each covered by one test.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.SingleRecipeInput;

import org.junit.jupiter.api.Test;

/** Component-guarded recipes: decoded by their serializers, matched on items and components. */
class ComponentRecipesTest {
    /**
     * Decoded from JSON: the components map requires damage exactly 3, and the remainder names the
     * item left where the table was consumed.
     */
    private static final ComponentIngredient WORN_TABLE = ComponentIngredient.fromJson(JsonParser.parseString(
            "{\"items\":[\"minecraft:crafting_table\"],\"components\":{\"minecraft:damage\":3},\"remainder\":\"minecraft:barrier\"}"));
    private static final ComponentIngredient BARRIER = ComponentIngredient.of("minecraft:barrier");

    /**
     * A crafting table carrying the given damage component, so stacks differ only in that value.
     */
    private static ItemStack table(int damage) {
        ItemStack stack = new ItemStack(Items.CRAFTING_TABLE);
        stack.set(DataComponents.DAMAGE, damage);
        return stack;
    }

    @Test
    void aShapelessRecipeDecodedFromJsonMatchesOnlyStacksWithTheComponent() {
        // The serializer's map codec is turned into a full codec to parse plain JSON; getOrThrow
        // fails the test if decoding fails.
        ComponentShapelessRecipe recipe = ComponentShapelessRecipe.SERIALIZER.codec().codec().parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"ingredients\":[{\"items\":[\"minecraft:crafting_table\"],\"components\":{\"minecraft:damage\":3}},"
                        + "{\"items\":[\"minecraft:barrier\"]}],\"result\":{\"id\":\"minecraft:barrier\",\"count\":2}}")).getOrThrow();
        ItemStack barrier = new ItemStack(Items.BARRIER);

        // Order does not matter and empty stacks are skipped: barrier, empty, table(3) fills both
        // ingredients.
        assertTrue(recipe.matchesItemStacks(List.of(barrier, ItemStack.EMPTY, table(3)), null));
        // Damage 2 fails the component guard, so the table ingredient is not met.
        assertFalse(recipe.matchesItemStacks(List.of(barrier, table(2)), null));
        // A third non-empty stack with only two ingredients is not a match.
        assertFalse(recipe.matchesItemStacks(List.of(barrier, table(3), barrier), null));
        // The count 2 comes from the decoded result.
        assertEquals(2, recipe.assembleItemStacks(List.of(table(3), barrier)).getCount());
    }

    @Test
    void aShapelessIngredientLeavesItsOwnRemainder() {
        ComponentShapelessRecipe recipe = new ComponentShapelessRecipe("", "", List.of(BARRIER, WORN_TABLE),
                ItemStackSpec.of(new ItemStack(Items.BARRIER)));
        // The table sits in slot 0 although BARRIER is listed first, so the remainder follows the
        // stack the ingredient matched, not the ingredient's list position.
        CraftingInput grid = CraftingInput.of(2, 1, List.of(table(3), new ItemStack(Items.BARRIER)));

        assertTrue(recipe.getRemainingItems(grid).get(0).is(Items.BARRIER));
    }

    @Test
    void aRemainderDeclaredAtRuntimeIsLeftInItsSlotOnly() {
        // Maps a writable book to a player head as its leftover.
        Remainders.add(() -> Items.WRITABLE_BOOK, () -> Items.PLAYER_HEAD);
        ComponentShapelessRecipe recipe = new ComponentShapelessRecipe("", "", List.of(ComponentIngredient.of("minecraft:writable_book"),
                ComponentIngredient.of("minecraft:crafting_table")), ItemStackSpec.of(new ItemStack(Items.BARRIER)));
        List<ItemStack> left = recipe.getRemainingItems(CraftingInput.of(2, 1, List.of(new ItemStack(Items.CRAFTING_TABLE),
                new ItemStack(Items.WRITABLE_BOOK))));

        // The crafting table has no remainder declared, so its slot is left empty.
        assertTrue(left.get(0).isEmpty());
        // Slot 1 held the book, so only that slot gets the player head.
        assertTrue(left.get(1).is(Items.PLAYER_HEAD));
    }

    @Test
    void aShapedPatternMatchesAnywhereInTheGridAndMirrored() {
        ComponentShapedRecipe recipe = new ComponentShapedRecipe("", "", List.of("TB"), Map.of("T", WORN_TABLE, "B", BARRIER),
                ItemStackSpec.of(new ItemStack(Items.BARRIER)), "T");
        ItemStack barrier = new ItemStack(Items.BARRIER);
        ItemStack e = ItemStack.EMPTY;

        // In a 3 by 2 grid the one-row pattern matches in the second row, shifted one column
        // right.
        assertTrue(recipe.matches(CraftingInput.of(3, 2, List.of(e, e, e, e, table(3), barrier)), null));
        // Barrier then table is the pattern read right to left, which matches as its mirror.
        assertTrue(recipe.matches(CraftingInput.of(3, 2, List.of(barrier, table(3), e, e, e, e)), null));
        // An empty column between table and barrier breaks the pattern.
        assertFalse(recipe.matches(CraftingInput.of(3, 2, List.of(table(3), e, barrier, e, e, e)), null));
        // Damage 1 fails the component guard even in the right place.
        assertFalse(recipe.matches(CraftingInput.of(3, 2, List.of(table(1), barrier, e, e, e, e)), null));
        assertTrue(recipe.getRemainingItems(CraftingInput.of(2, 1, List.of(table(3), barrier))).get(0).is(Items.BARRIER));
    }

    @Test
    void aComponentSmeltingRecipeTestsItsComponentIngredient() {
        // Experience 0.5 and cooking time 100, the second checked below.
        ComponentSmeltingRecipe recipe = new ComponentSmeltingRecipe("", "", WORN_TABLE,
                ItemStackSpec.of(new ItemStack(Items.BARRIER)), 0.5F, 100);

        assertTrue(recipe.matches(new SingleRecipeInput(table(3)), null));
        // Damage 0 is not the required 3.
        assertFalse(recipe.matches(new SingleRecipeInput(table(0)), null));
        assertTrue(recipe.assemble(new SingleRecipeInput(table(3))).is(Items.BARRIER));
        assertEquals(100, recipe.cookingTime());
    }

    @Test
    void anEmptyIngredientShowsTheBarrierPlaceholder() {
        // An empty ingredient displays as a barrier placeholder.
        assertTrue(ComponentIngredient.EMPTY.displayIngredient().test(new ItemStack(Items.BARRIER)));
    }
}
