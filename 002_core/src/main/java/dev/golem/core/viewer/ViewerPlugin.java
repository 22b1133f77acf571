package dev.golem.core.viewer;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/** Registers content with a recipe viewer. */
public interface ViewerPlugin {

    /** Ingredients to contribute. */
    default void ingredients(Ingredients registration) {}

    /** Ingredients to hide from the viewer. */
    default void hidden(Ingredients registration) {}

    /** Recipe categories to add. */
    void categories(Categories registration);

    /** Recipes to add. */
    void recipes(Recipes registration);

    /** Stations (catalysts) for recipe types. */
    default void stations(Stations registration) {}

    /** Screen areas that open recipe categories when clicked. */
    default void clickAreas(ClickAreas registration) {}

    /** Recipe transfer handlers. */
    default void transfers(Transfers registration) {}

    /** Called with the viewer's runtime once it is available. */
    default void runtime(Runtime runtime) {}

    /**
     * The interfaces below are the sinks handed to the callbacks above. Only categories and
     * recipes must be implemented; every other callback defaults to doing nothing.
     */
    interface Ingredients {
        void addItemStacks(List<ItemStack> stacks);
    }

    interface Categories {
        void add(ViewerCategory<?>... categories);
    }

    /**
     * The type parameter ties the recipe list's element type to the ViewerType it is added under.
     */
    interface Recipes {
        <T> void add(ViewerType<T> type, List<T> recipes);
    }

    /**
     * Stations are given as varargs, so one call can register several items for the same type.
     */
    interface Stations {
        /** Stations for a recipe type. */
        void add(ViewerType<?> type, ItemStack... stations);

        /** Stations for smelting. */
        void addSmelting(ItemStack... stations);
    }

    interface ClickAreas {
        /** A clickable area on {@code screen} that opens the given categories. */
        void add(Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width, int height, ViewerType<?>... categories);
    }

    /**
     * add takes two slot ranges as start and count pairs. addSelective takes explicit recipe
     * slots and a filter over recipes of the category's type.
     */
    interface Transfers {
        /** Slot-range transfer from recipes of {@code category} into a menu. */
        <C extends AbstractContainerMenu, R> void add(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> category, int recipeSlotStart, int recipeSlotCount, int invIndex, int invCount);

        /**
         * Transfer into the listed slots, for recipes accepted by {@code filter}.
         *
         * @param recipeSlots   the menu slots recipe inputs go into
         * @param filter        which recipes this transfer handles
         */
        <C extends AbstractContainerMenu, R> void addSelective(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> category, int[] recipeSlots, int invIndex, int invCount, Predicate<R> filter);

        /** Transfer performed by a custom action. */
        <C extends AbstractContainerMenu, R> void addAction(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> category, TransferAction<C, R> action);
    }

    /**
     * Handed over only once the viewer's runtime exists. addRecipes lets a plugin add recipes
     * after registration, for example from smeltingRecipes.
     */
    interface Runtime {
        /** Which viewer is running. */
        String viewer();

        /** The viewer's smelting recipes, as input to output. */
        List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes();

        /** Add recipes at runtime. */
        <T> void addRecipes(ViewerType<T> category, List<T> recipes);
    }
}
