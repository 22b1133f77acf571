/*
 * Drives EmiViewerPlugin through a new EmiRegistry in each test and then reads the registry's
 * public lists: categories, recipes wrapped as ViewerRecipe, workstations, removals, handlers and
 * per-item comparisons. Each test builds a ViewerPlugin, either a PressPlugin or an anonymous one,
 * and wraps it in PressEmi with a subtypes declaration lambda. It then calls register exactly once
 * before asserting. The runtime test also fills the registry's recipe manager before registering,
 * so the plugin's runtime hook has the game's smelting recipes to read.
 */
package dev.golem.core.emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.stack.Comparison;
import dev.emi.emi.api.stack.EmiStack;
import dev.golem.core.Ids;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.viewer.PressPlugin;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.junit.jupiter.api.Test;

class EmiViewerPluginTest {
    /** A dependent's EMI plugin, as EMI finds and calls it. */
    static final class PressEmi extends EmiViewerPlugin {
        /**
         * Passes both arguments unchanged to EmiViewerPlugin, so the tests exercise the base
         * class's register behaviour.
         */
        PressEmi(ViewerPlugin plugin, Subtypes.Declarations subtypes) {
            super(plugin, subtypes);
        }
    }

    @Test
    void aViewerPluginReachesEmisRegistryAndItsHiddenStackIsRemoved() {
        PressPlugin plugin = new PressPlugin("emi");
        EmiRegistry registry = new EmiRegistry();
        // An empty declarations lambda declares no subtype comparisons, because this test only
        // checks categories, recipes, workstations, removals and handlers.
        new PressEmi(plugin, subtypes -> {
        }).register(registry);

        // Index 0 is taken as the press category; its id is expected to be the presstest namespace
        // joined with the name given to PressPlugin, "emi".
        EmiRecipeCategory category = registry.categories.get(0);
        assertEquals(Ids.of("presstest", "emi"), category.getId());
        // Unwraps each EMI recipe back to the plugin's own recipe object; list equality checks
        // both that every recipe arrived and that registration order was kept.
        assertEquals(plugin.recipes, registry.recipes.stream().map(recipe -> ((ViewerRecipe<?>) recipe).recipe()).toList());
        assertEquals(List.of(EmiStack.of(plugin.station)), registry.workstations.get(category));
        // Removals are predicates over EmiStack; at least one of them must match the plugin's
        // hidden stack.
        assertTrue(registry.removals.stream().anyMatch(removed -> removed.test(EmiStack.of(plugin.hidden))));
        // The first registered handler must report that it supports the first registered recipe.
        assertTrue(registry.handlers.get(0).handler().supportsRecipe(registry.recipes.get(0)));
    }

    @Test
    void theGamesSmeltingRecipesReachTheRuntimeHookWhileEmisOwnAreEmptyAndItsRecipesAppearInEmi() {
        PressPlugin press = new PressPlugin("emi_runtime");
        Item ore = PressPlugin.stack().getItem();
        Item sand = PressPlugin.stack().getItem();
        Item ingot = PressPlugin.stack().getItem();
        Item glass = PressPlugin.stack().getItem();
        Item slag = PressPlugin.stack().getItem();
        // The game's recipes: smelting ore or sand, smelting slag, and a blasting recipe left out.
        Recipe<SingleRecipeInput> blasting = new Recipe<>() {
            @Override
            public boolean matches(SingleRecipeInput input, Level level) {
                return input.item().is(ore);
            }

            @Override
            public ItemStack assemble(SingleRecipeInput input) {
                return new ItemStack(ingot, 2);
            }

            @Override
            public RecipeType<? extends Recipe<SingleRecipeInput>> getType() {
                // A type distinct from smelting, so runtime.smeltingRecipes() is expected to skip
                // this recipe even though it matches ore.
                return BLASTING;
            }
        };
        EmiRegistry registry = new EmiRegistry();
        // Filled before register so that the runtime hook can read the recipes; the holder paths
        // only need to differ from each other.
        registry.recipeManager.recipes = RecipeMap.create(List.of(
                holder("smelt", new SmeltingRecipe(Ingredient.of(ore, sand), new ItemStack(ingot), 0.1F, 200)),
                holder("slag", new SmeltingRecipe(Ingredient.of(slag), new ItemStack(glass), 0.1F, 200)),
                holder("blast", blasting)));
        // Records the size of EMI's own smelting list at the moment the runtime hook runs.
        List<Integer> emisOwn = new ArrayList<>();
        // Reuses press's categories but adds nothing in recipes(), so every recipe in the registry
        // afterwards must come from the runtime hook.
        new PressEmi(new ViewerPlugin() {
            @Override
            public void categories(Categories registration) {
                press.categories(registration);
            }

            @Override
            public void recipes(Recipes registration) {
            }

            @Override
            public void runtime(Runtime runtime) {
                // Expected to be 0: EMI's own smelting recipes are still empty when the hook runs,
                // even though the game's recipe manager holds two.
                emisOwn.add(EmiApi.getRecipeManager().getRecipes(VanillaEmiRecipeCategories.SMELTING).size());
                // Each key/value pair becomes one Press. The "smelt" recipe's two-item ingredient
                // yields two pairs, ore to ingot and sand to ingot, and "slag" yields one, so the
                // two smelting recipes give three Press recipes.
                runtime.addRecipes(press.type, runtime.smeltingRecipes().stream()
                        .map(pair -> new PressPlugin.Press(pair.getKey(), pair.getValue())).toList());
            }
        }, subtypes -> {
        }).register(registry);

        // A single entry shows that the runtime hook ran exactly once during register.
        assertEquals(List.of(0), emisOwn);
        assertEquals(List.of(List.of(ore, ingot), List.of(sand, ingot), List.of(slag, glass)), registry.recipes.stream()
                .map(recipe -> (PressPlugin.Press) ((ViewerRecipe<?>) recipe).recipe())
                .map(added -> List.of(added.input().getItem(), added.output().getItem())).toList());
    }

    /**
     * Created with RecipeType.simple, so it stays separate from the game's smelting type, which
     * the runtime filter keeps.
     */
    private static final RecipeType<Recipe<SingleRecipeInput>> BLASTING = RecipeType.simple("blasting");

    /**
     * Wraps a recipe under a key in the recipe registry, using the presstest namespace and the
     * given path.
     */
    private static RecipeHolder<?> holder(String path, Recipe<?> recipe) {
        return new RecipeHolder<>(ResourceKey.create(ResourceKey.<Recipe<?>>createRegistryKey(Identifier.withDefaultNamespace("recipe")),
                Identifier.fromNamespaceAndPath("presstest", path)), recipe);
    }

    @Test
    void aLayoutFeedsInputsOutputsAndCatalystsKeepsFluidsOutOfItemTransfersAndNamesRecipes() {
        Fluid water = new Fluid() {
        };
        ItemStack ore = PressPlugin.stack();
        ItemStack ingot = PressPlugin.stack();
        ItemStack slag = PressPlugin.stack();
        ItemStack furnace = PressPlugin.stack();
        ViewerType<String> type = ViewerType.create("presstest", "layout", String.class);
        // The layout below has a 250 mb fluid input, an item input, an empty input, an output slot
        // holding two stacks and an invisible crafting station.
        ViewerCategory<String> category = new ViewerCategory<>(type, Component.literal("Smelter"), furnace, 80, 20) {
            @Override
            public void setRecipe(SlotLayout layout, String recipe) {
                layout.addSlot(Role.INPUT, 0, 0).addFluidStack(water, 250);
                layout.addSlot(Role.INPUT, 20, 0).addItemStack(ore);
                // This slot gets no stack, so it adds nothing to getInputs but still keeps its
                // position in the item-transfer inputs.
                layout.addSlot(Role.INPUT, 40, 0);
                layout.addSlot(Role.OUTPUT, 60, 0).addItemStacks(List.of(ingot, slag));
                layout.addInvisible(Role.CRAFTING_STATION, List.of(furnace));
            }

            @Override
            public String recipeId(String recipe) {
                // An empty string gives a null id and so stands for a recipe with no name.
                return recipe.isEmpty() ? null : recipe;
            }
        };
        EmiRegistry registry = new EmiRegistry();
        new PressEmi(new ViewerPlugin() {
            @Override
            public void categories(Categories registration) {
                registration.add(category);
            }

            @Override
            public void recipes(Recipes registration) {
                // The duplicate and the empty string are the two recipes that get generated ids,
                // /layout/1 and /layout/2, numbered in registration order.
                registration.add(type, List.of("presstest:smelt", "presstest:smelt", ""));
            }
        }, subtypes -> {
        }).register(registry);

        // All three recipes share the same setRecipe, so the slot checks only need the first one.
        ViewerRecipe<?> recipe = (ViewerRecipe<?>) registry.recipes.get(0);
        // The empty input slot adds nothing; the fluid is in millibuckets, a bucket being 1000.
        assertEquals(List.of(EmiStack.of(water, 250), EmiStack.of(ore)), recipe.getInputs());
        // Checks the amount directly, in addition to the list equality above.
        assertEquals(250, recipe.getInputs().get(0).getAmount());
        assertEquals(List.of(EmiStack.of(ingot), EmiStack.of(slag)), recipe.getOutputs());
        // The invisible CRAFTING_STATION entry is reported as a catalyst, and it does not appear
        // among the inputs.
        assertEquals(List.of(EmiStack.of(furnace)), recipe.getCatalysts());
        // Item transfers skip the fluid slot but keep the empty one in its place.
        assertEquals(List.of(EmiStack.of(ore), EmiStack.EMPTY), recipe.items().getInputs());
        // A named id is used once; a repeat and an unnamed recipe get numbered ids.
        assertEquals(List.of(Ids.parse("presstest:smelt"), Ids.of("presstest", "/layout/1"), Ids.of("presstest", "/layout/2")),
                registry.recipes.stream().map(EmiRecipe::getId).toList());
    }

    @Test
    void listedComponentsTellStacksApartLikePlainComponents() {
        // A string component declared under presstest:grade.
        GolemComponent<String> grade = GolemComponent.string("presstest", "grade");
        // The registration NeoForge makes for the declared component.
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Ids.of("presstest", "grade"),
                DataComponentType.<String>builder().persistent(Codec.STRING).build());
        Item plate = new Item(new Item.Properties());
        EmiRegistry registry = new EmiRegistry();
        // The subtypes lambda lists plate with grade, and this is expected to place a Comparison
        // for plate in registry.comparisons.
        new PressEmi(new PressPlugin("emi_subtypes"), subtypes -> subtypes.listed(plate, grade)).register(registry);

        ItemStack iron = new ItemStack(plate);
        ItemStack alsoIron = new ItemStack(plate);
        ItemStack gold = new ItemStack(plate);
        grade.set(iron, "iron");
        grade.set(alsoIron, "iron");
        grade.set(gold, "gold");
        Comparison comparison = registry.comparisons.get(plate);
        // Two separate stacks with the same grade value compare as equal, while a different value
        // ("gold") makes the comparison false.
        assertTrue(comparison.compare(EmiStack.of(iron), EmiStack.of(alsoIron)));
        assertFalse(comparison.compare(EmiStack.of(iron), EmiStack.of(gold)));
    }
}
