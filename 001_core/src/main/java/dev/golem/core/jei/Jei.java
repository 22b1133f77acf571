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
 * Thin helpers around JEI's API so the adapters read in terms of Golem types
 * ({@link JeiRecipeType}, {@link GolemComponent}).
 *
 * <p>
 * Most methods take a {@link JeiRecipeType} and unwrap it themselves; the
 * crafting-station helper also has an overload taking JEI's own
 * {@code IRecipeType}. Typical use:
 *
 * <pre>{@code
 * Jei.addCraftingStation   (registration, MY_TYPE, new ItemStack(MY_BLOCK));
 * Jei.addRecipes           (registration, MY_TYPE, recipes);
 * Jei.addRecipeClickArea   (registration, MyScreen.class, x, y, w, h, MY_TYPE);
 * Jei.addRecipeTransferHandler(registration, MyMenu.class, MENU_TYPE,
 *                              MY_TYPE, slotStart, slotCount, invStart, invCount);
 * Jei.registerFromDataComponentTypes(subtypes, MY_ITEM, MY_COMPONENT);
 * Jei.smeltingRecipes       (runtime);
 * Jei.addRecipes            (runtime, MY_TYPE, recipes);
 * }</pre>
 */
public final class Jei {

    /**
     * Static helpers only, so no instances are created.
     */
    private Jei() {
    }

    /** Registers {@code stacks} as the crafting station(s) for {@code type}. */
    public static void addCraftingStation(IRecipeCatalystRegistration registration, JeiRecipeType<?> type,
            ItemStack... stacks) {
        registration.addCraftingStation(type.unwrap(), stacks);
    }

    /**
     * Overload for JEI's own recipe types that have no JeiRecipeType wrapper, such as
     * RecipeTypes.SMELTING.
     */
    public static void addCraftingStation(IRecipeCatalystRegistration registration, IRecipeType<?> type,
            ItemStack... stacks) {
        registration.addCraftingStation(type, stacks);
    }

    /** Registers an in-memory list of recipes for the given JEI category. */
    public static <T> void addRecipes(IRecipeRegistration registration, JeiRecipeType<T> type, List<T> recipes) {
        registration.addRecipes(type.unwrap(), recipes);
    }

    /**
     * One clickable area on a screen that opens the given JEI category. For a
     * screen that shows several categories, register one area per category over
     * the same widget.
     */
    public static void addRecipeClickArea(IGuiHandlerRegistration registration,
            Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width, int height,
            JeiRecipeType<?> type) {
        registration.addRecipeClickArea(screen, x, y, width, height, type.unwrap());
    }

    /**
     * Lets JEI's recipe-transfer "+" button fill a machine GUI: on a menu of class
     * {@code containerClass} of {@code menuType}, the selected recipe's inputs go
     * into {@code recipeSlotCount} slots starting at {@code recipeSlotStart}, taken
     * from {@code inventorySlotCount} inventory slots starting at
     * {@code inventorySlotStart}.
     */
    public static <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(
            IRecipeTransferRegistration registration, Class<? extends C> containerClass, MenuType<C> menuType,
            JeiRecipeType<R> type, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart,
            int inventorySlotCount) {
        registration.addRecipeTransferHandler(containerClass, menuType, type.unwrap(), recipeSlotStart,
                recipeSlotCount, inventorySlotStart, inventorySlotCount);
    }

    /**
     * Like {@link #addRecipeTransferHandler} but recipe slots sit at <em>scattered</em>
     * menu indices rather than a contiguous block; {@code canHandle} decides which
     * recipes this handler accepts.
     */
    public static <C extends AbstractContainerMenu, R> void addSelectiveRecipeTransferHandler(
            IRecipeTransferRegistration registration, Class<? extends C> containerClass, MenuType<C> menuType,
            JeiRecipeType<R> type, int[] recipeSlotIndices, int inventorySlotStart, int inventorySlotCount,
            Predicate<R> canHandle) {
        // Goes through IRecipeTransferInfo so JEI's standard handler still moves the stacks; only
        // the choice of slots and recipes differs from the contiguous variant.
        registration.addRecipeTransferHandler(new IRecipeTransferInfo<C, R>() {
            @Override
            public Class<? extends C> getContainerClass() {
                return containerClass;
            }

            @Override
            public Optional<MenuType<C>> getMenuType() {
                return Optional.of(menuType);
            }

            @Override
            public IRecipeType<R> getRecipeType() {
                return type.unwrap();
            }

            @Override
            public boolean canHandle(C container, R recipe) {
                // Only the recipe is tested; the open container never affects the answer.
                return canHandle.test(recipe);
            }

            @Override
            public List<Slot> getRecipeSlots(C container, R recipe) {
                // The list follows the order of recipeSlotIndices. An index outside the menu's
                // slots is not checked at registration and only fails here, when JEI asks for the
                // slots.
                List<Slot> slots = new ArrayList<>(recipeSlotIndices.length);
                for (int index : recipeSlotIndices) {
                    slots.add(container.getSlot(index));
                }
                return slots;
            }

            @Override
            public List<Slot> getInventorySlots(C container, R recipe) {
                // The end index is exclusive: start 36 and count 36 give menu slots 36 to 71. The
                // subList view is copied so the returned list does not share structure with
                // container.slots.
                return new ArrayList<>(
                        container.slots.subList(inventorySlotStart, inventorySlotStart + inventorySlotCount));
            }
        });
    }

    /**
     * A transfer handler that does <em>not</em> move stacks into slots; it hands
     * the recipe to {@code action} instead.
     *
     * <p>
     * {@code action} returns null when the recipe is available, or a user-facing
     * reason that is shown as a tooltip error. When available and JEI actually
     * performs the transfer, the action is run via
     * {@link TransferAction#runWhenBack}.
     */
    public static <C extends AbstractContainerMenu, R> void addRecipeTransferAction(
            IRecipeTransferRegistration registration, Class<? extends C> containerClass, MenuType<C> menuType,
            JeiRecipeType<R> type, TransferAction<C, R> action) {
        // Fetched once at registration and captured by the handler below.
        IRecipeTransferHandlerHelper helper = registration.getTransferHelper();
        registration.addRecipeTransferHandler(new IRecipeTransferHandler<C, R>() {
            @Override
            public Class<? extends C> getContainerClass() {
                return containerClass;
            }

            @Override
            public Optional<MenuType<C>> getMenuType() {
                return Optional.of(menuType);
            }

            @Override
            public IRecipeType<R> getRecipeType() {
                return type.unwrap();
            }

            @Override
            public IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView slots,
                    Player player, boolean maxTransfer, boolean doTransfer) {
                // Checked on every call, including JEI's checks where doTransfer is false, so the
                // tooltip reason shows before the button is clicked.
                Component why = action.unavailable(container, recipe);
                if (why != null)
                    return helper.createUserErrorWithTooltip(why);
                // The action runs only on a real transfer; returning null tells JEI the recipe is
                // available.
                if (doTransfer)
                    TransferAction.runWhenBack(container, recipe, action);
                return null;
            }
        }, type.unwrap());
    }

    /** Makes these components distinguish subtypes of {@code item} in JEI. */
    public static void registerFromDataComponentTypes(ISubtypeRegistration registration, Item item,
            GolemComponent<?>... components) {
        // With no components, nothing is registered with JEI.
        if (components.length == 0)
            return;
        // Each GolemComponent is unwrapped to its vanilla DataComponentType for JEI.
        registration.registerFromDataComponentTypes(item,
                Arrays.stream(components).map(GolemComponent::type)
                        .toArray(DataComponentType[]::new));
    }

    /**
     * Differentiates subtypes of {@code item} by the string {@code interpreter}
     * returns for a stack. JEI's {@code context} argument is ignored.
     */
    public static void registerSubtypeInterpreter(ISubtypeRegistration registration, Item item,
            Function<ItemStack, String> interpreter) {
        // The context is dropped, so a stack gets the same subtype string in every JEI context.
        registration.registerSubtypeInterpreter(item, (stack, context) -> interpreter.apply(stack));
    }

    /**
     * Adds recipes at runtime, after the registration phase. Does nothing for an
     * empty list.
     */
    public static <T> void addRecipes(IJeiRuntime runtime, JeiRecipeType<T> type, List<T> recipes) {
        // An empty list never reaches JEI's recipe manager.
        if (!recipes.isEmpty())
            runtime.getRecipeManager().addRecipes(type.unwrap(), recipes);
    }

    /**
     * JEI's smelting recipes as (input, output) single-item pairs, one entry per
     * item the recipe's input accepts; inputs that assemble to an empty result are
     * skipped.
     */
    public static List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes(IJeiRuntime runtime) {
        // An item accepted by several smelting recipes gets one entry per recipe.
        List<Map.Entry<ItemStack, ItemStack>> out = new ArrayList<>();
        runtime.getRecipeManager().createRecipeLookup(RecipeTypes.SMELTING).get().forEach(holder -> {
            SmeltingRecipe recipe = holder.value();
            recipe.input().items().forEach(item -> {
                // Each input is a single-count stack, and the result is what the recipe assembles
                // from that stack alone.
                ItemStack in = new ItemStack(item);
                ItemStack result = recipe.assemble(new SingleRecipeInput(in));
                if (!result.isEmpty())
                    out.add(Map.entry(in, result));
            });
        });
        return out;
    }

    /** The JEI-side role the viewer-neutral {@code Role.CRAFTING_STATION} maps to. */
    public static final RecipeIngredientRole CRAFTING_STATION = RecipeIngredientRole.CRAFTING_STATION;
}
