package dev.golem.core.jei;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.viewer.TransferAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.config.IJeiConfigCategory;
import mezz.jei.api.runtime.config.IJeiConfigFile;
import mezz.jei.api.runtime.config.IJeiConfigValue;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/**
 * JEI API primitives used by {@link JeiViewer}. Each method wraps one JEI registration or runtime call.
 */
public final class Jei {
    /** The catalyst role. */
    public static final RecipeIngredientRole CRAFTING_STATION = RecipeIngredientRole.CRAFTING_STATION;

    private Jei() {}

    /**
     * Registers the given stacks as crafting stations for {@code type}.
     */
    public static void addCraftingStation(IRecipeCatalystRegistration registration, JeiRecipeType<?> type, ItemStack... stations) {
        registration.addCraftingStation(type.unwrap(), stations);
    }

    /**
     * Registers the given stacks as crafting stations for a JEI recipe type, such as a built-in one.
     */
    public static void addCraftingStation(IRecipeCatalystRegistration registration, IRecipeType<?> type, ItemStack... stations) {
        registration.addCraftingStation(type, stations);
    }

    /** Registers recipes under {@code type}. */
    public static <T> void addRecipes(IRecipeRegistration registration, JeiRecipeType<T> type, List<T> recipes) {
        registration.addRecipes(type.unwrap(), recipes);
    }

    /** A click on a GUI rectangle of the screen opens the category of {@code type}. */
    public static void addRecipeClickArea(IGuiHandlerRegistration registration, Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width,
            int height, JeiRecipeType<?> type) {
        registration.addRecipeClickArea(screen, x, y, width, height, type.unwrap());
    }

    /**
     * The "+" button moving the focused recipe's ingredients into the menu: a contiguous recipe-slot range and a contiguous player-inventory range.
     */
    public static <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferRegistration registration, Class<? extends C> menuClass,
            MenuType<C> menuType, JeiRecipeType<R> type, int recipeSlotIndexBase, int recipeSlotCount, int inventorySlotIndexBase, int inventorySlotCount) {
        registration.addRecipeTransferHandler(menuClass, menuType, type.unwrap(), recipeSlotIndexBase, recipeSlotCount, inventorySlotIndexBase, inventorySlotCount);
    }

    /**
     * The selective variant: the recipe goes into the listed slot indices, and {@code canHandle} decides per recipe whether the transfer applies.
     */
    public static <C extends AbstractContainerMenu, R> void addSelectiveRecipeTransferHandler(IRecipeTransferRegistration registration,
            Class<? extends C> menuClass, MenuType<C> menuType, JeiRecipeType<R> type, int[] recipeSlotIndices, int inventorySlotIndexBase,
            int inventorySlotCount, Predicate<R> canHandle) {
        registration.addRecipeTransferHandler(new IRecipeTransferInfo<C, R>() {
            @Override
            public Class<? extends C> getContainerClass() {
                return menuClass;
            }

            @Override
            public Optional<MenuType<C>> getMenuType() {
                // Optional.of requires menuType to be non-null.
                return Optional.of(menuType);
            }

            @Override
            public IRecipeType<R> getRecipeType() {
                return type.unwrap();
            }

            @Override
            public boolean canHandle(C container, R recipe) {
                // The decision rests on the recipe alone; the menu instance is not consulted.
                return canHandle.test(recipe);
            }

            @Override
            public List<Slot> getRecipeSlots(C container, R recipe) {
                List<Slot> slots = new ArrayList<>(recipeSlotIndices.length);
                for (int index : recipeSlotIndices) {
                    // Slots are listed in the order of recipeSlotIndices, and a repeated index
                    // adds the same slot twice.
                    slots.add(container.getSlot(index));
                }

                return slots;
            }

            @Override
            public List<Slot> getInventorySlots(C container, R recipe) {
                // The range is [base, base + count), copied out of container.slots into a new
                // list, and it throws if it runs past the menu's slot count. For example, base 1
                // and count 36 give slots 1 to 36.
                return new ArrayList<>(container.slots.subList(inventorySlotIndexBase, inventorySlotIndexBase + inventorySlotCount));
            }
        });
    }

    /**
     * The custom transfer: when the action gives a reason it is unavailable, that reason is shown as a tooltip error; otherwise, on {@code doTransfer},
     * {@code TransferAction.runWhenBack} runs the action. {@code doTransfer} false is the preview.
     */
    public static <C extends AbstractContainerMenu, R> void addRecipeTransferAction(IRecipeTransferRegistration registration, Class<? extends C> menuClass,
            MenuType<C> menuType, JeiRecipeType<R> type, TransferAction<C, R> action) {
        // The helper is fetched once here and captured by the handler for every later transfer.
        IRecipeTransferHandlerHelper helper = registration.getTransferHelper();
        registration.addRecipeTransferHandler(new IRecipeTransferHandler<C, R>() {
            @Override
            public Class<? extends C> getContainerClass() {
                return menuClass;
            }

            @Override
            public Optional<MenuType<C>> getMenuType() {
                // Optional.of requires menuType to be non-null.
                return Optional.of(menuType);
            }

            @Override
            public IRecipeType<R> getRecipeType() {
                return type.unwrap();
            }

            @Override
            public IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView slots, Player player, boolean maxTransfer,
                    boolean doTransfer) {
                // The reason is checked before doTransfer, so a preview (doTransfer false) shows
                // the same tooltip error as a real click.
                Component reason = action.unavailable(container, recipe);

                if (reason != null) {
                    return helper.createUserErrorWithTooltip(reason);
                }

                if (doTransfer) {
                    // The action runs only on a real transfer that has no reason against it.
                    TransferAction.runWhenBack(container, recipe, action);
                }

                // Null: the transfer is applicable.
                return null;
            }
        }, type.unwrap());
    }

    /** Subtypes keyed by the given components; nothing is registered when none are given. */
    public static void registerFromDataComponentTypes(ISubtypeRegistration registration, Item item, GolemComponent<?>... components) {
        // Returning early keeps an empty component array from being passed to JEI.
        if (components.length == 0) {
            return;
        }

        registration.registerFromDataComponentTypes(item, Arrays.stream(components).map(GolemComponent::type).toArray(DataComponentType[]::new));
    }

    /**
     * Subtypes told apart by the string the interpreter returns for a stack.
     */
    public static void registerSubtypeInterpreter(ISubtypeRegistration registration, Item item, Function<ItemStack, String> interpreter) {
        // The JEI context argument is dropped, so a stack gives the same subtype string in every
        // context.
        registration.registerSubtypeInterpreter(item, (stack, context) -> interpreter.apply(stack));
    }

    /**
     * {@link ViewerPlugin.Runtime#addRecipes}'s JEI body.
     */
    public static <T> void addRecipes(IJeiRuntime runtime, JeiRecipeType<T> type, List<T> recipes) {
        // An empty list makes no call to the recipe manager.
        if (!recipes.isEmpty()) {
            runtime.getRecipeManager().addRecipes(type.unwrap(), recipes);
        }
    }

    /** Reads JEI's "showHiddenIngredients" setting from the config's "cheating" category; false when it is not found. */
    public static boolean showHiddenIngredients(IJeiRuntime runtime) {
        for (IJeiConfigFile file : runtime.getConfigManager().getConfigFiles()) {
            for (IJeiConfigCategory category : file.getCategories()) {
                // Category and value names are matched exactly, including case.
                if (!category.getName().equals("cheating")) {
                    continue;
                }

                for (IJeiConfigValue<?> value : category.getConfigValues()) {
                    if (value.getName().equals("showHiddenIngredients")) {
                        // This is false when the value is null or not a Boolean. The first
                        // matching value in any config file decides the answer.
                        return Boolean.TRUE.equals(value.getValue());
                    }
                }
            }
        }

        return false;
    }

    /** Removes stacks from JEI's ingredient list. */
    public static void removeItemStacks(IJeiRuntime runtime, List<ItemStack> stacks) {
        // An empty list makes no call to the ingredient manager.
        if (!stacks.isEmpty()) {
            runtime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, stacks);
        }
    }

    /**
     * {@link ViewerPlugin.Runtime#smeltingRecipes()}'s JEI body: one (raw, cooked) pair per input item of each smelting recipe with a non-empty result.
     */
    public static List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes(IJeiRuntime runtime) {
        List<Map.Entry<ItemStack, ItemStack>> out = new ArrayList<>();

        runtime.getRecipeManager().createRecipeLookup(RecipeTypes.SMELTING).get().forEach(holder -> {
            SmeltingRecipe recipe = holder.value();

            recipe.input().items().forEach(input -> {
                // Each item the ingredient accepts gives its own pair. An ingredient matching
                // three items adds up to three entries, each with a one-count raw stack.
                ItemStack raw = new ItemStack(input);
                // Results are assembled one input at a time, and recipes whose result is empty for
                // that input are dropped.
                ItemStack cooked = recipe.assemble(new SingleRecipeInput(raw));

                if (!cooked.isEmpty()) {
                    out.add(Map.entry(raw, cooked));
                }
            });
        });

        return out;
    }
}
