package dev.golem.core.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/** A smelting recipe whose input is a {@link ComponentIngredient}. */
public class ComponentSmeltingRecipe extends SmeltingRecipe {
    /** Reads the ingredient, result, experience and cooking time from recipe data. */
    public static final RecipeSerializer<ComponentSmeltingRecipe> SERIALIZER =
            CustomRecipes.componentSmelting(ComponentSmeltingRecipe::new);

    private final ComponentIngredient ingredient;
    private final ItemStackSpec result;

    protected ComponentSmeltingRecipe(String type, String sub, ComponentIngredient ingredient,
                                      ItemStackSpec result, float experience, int cookingTime) {
        // The vanilla ingredient is only what the recipe book shows; matching goes through the
        // component ingredient.
        super(ingredient.displayIngredient(), result.create(), experience, cookingTime);
        this.ingredient = ingredient;
        this.result = result;
    }

    public final ComponentIngredient componentIngredient() { return ingredient; }

    /** The result template. */
    public final ItemStackTemplate resultTemplate() { return result.template(); }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.create();
    }
}
