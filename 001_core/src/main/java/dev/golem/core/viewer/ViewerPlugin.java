package dev.golem.core.viewer;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Contributes categories, recipes, and behaviour to the recipe viewer.
 */
public interface ViewerPlugin {

	/** Registers extra item stacks for the viewer. */
	default void ingredients(Ingredients registration) {
	}

	/** Registers the recipe categories this plugin shows. */
	void categories(Categories categories);

	/** Registers the recipes themselves. */
	void recipes(Recipes recipes);

	/** Marks which items work as a crafting station for each category. */
	default void stations(Stations registration) {
	}

	/** Adds clickable areas on specific container screens that open a category's recipes. */
	default void clickAreas(ClickAreas registration) {
	}

	/** Adds recipe transfers into menus. */
	default void transfers(Transfers registration) {
	}

	/** Called with the viewer's runtime, to inspect and add recipes. */
	default void runtime(Runtime runtime) {
	}

	/**
	 * Lets a plugin build recipes from what the viewer already holds, such as its smelting pairs,
	 * and add them back.
	 */
	interface Runtime {
		/** The viewer this plugin runs in, for example {@code jei}. */
		String viewer();

		/** Every smelting recipe known to the viewer, as (input, output). */
		List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes();

		/** Adds recipes to the viewer from a {@link #runtime} call. */
		<T> void addRecipes(ViewerType<T> category, List<T> recipes);
	}

	/**
	 * Stacks registered here are shown alongside the viewer's own items.
	 */
	interface Ingredients {
		/** Registers stacks the viewer treats as items. */
		void addItemStacks(List<ItemStack> stacks);
	}

	interface Categories {
		/**
		 * Takes several categories in one call.
		 */
		void add(ViewerCategory<?>... categories);
	}

	/**
	 * The list's element type must match the category's recipe type T.
	 */
	interface Recipes {
		<T> void add(ViewerType<T> category, List<T> recipes);
	}

	interface Stations {
		/**
		 * Each stack becomes a station for that one category. addSmelting takes no ViewerType and
		 * applies to smelting.
		 */
		void add(ViewerType<?> category, ItemStack... stacks);

		void addSmelting(ItemStack... stacks);
	}

	/**
	 * One area can offer several categories through the varargs.
	 */
	interface ClickAreas {
		/**
		 * An area that opens the recipes when clicked.
		 *
		 * @param screen    the container screen the area belongs to
		 * @param categories the categories this area offers
		 */
		void add(Class<? extends AbstractContainerScreen<?>> screen, int xPos, int yPos, int width, int height, ViewerType<?>... categories);
	}

	/**
	 * Slot ranges are a start and a count, so start 1 with count 9 covers slots 1 to 9.
	 * addSelective lists input slots explicitly, and addAction leaves the whole transfer to a
	 * TransferAction.
	 */
	interface Transfers {

		/** Wires up transfers into {@code menu} for {@code category}'s recipes. */
		<C extends AbstractContainerMenu, R> void add(Class<? extends C> menu, MenuType<C> menuType, ViewerType<R> category, int inputSlotStart, int inputSlotCount, int inventorySlotStart, int inventorySlotCount);

		/**
		 * This transfer function only completes a transfer if {@code recipeCheck} allows the recipe.
		 */
		<C extends AbstractContainerMenu, R> void addSelective(Class<? extends C> menu, MenuType<C> menuType, ViewerType<R> category, int[] slotNumbers, int inventorySlotStart, int inventorySlotCount, Predicate<R> recipeCheck);

		<C extends AbstractContainerMenu, R> void addAction(Class<? extends C> menu, MenuType<C> menuType, ViewerType<R> category, TransferAction<C, R> action);
	}
}
