package dev.golem.core.viewer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * One kind of recipe shown in the viewer, for example crafting or smelting. Add categories in
 * {@link ViewerPlugin#categories(ViewerPlugin.Categories)}.
 *
 * @param <T> the recipe type this category lays out
 */
public abstract class ViewerCategory<T> {

	private final ViewerType<T> type;
	private final Component title;
	private final ItemStack icon;
	private final int width;
	private final int height;

	/**
	 * Values are stored as given. Width and height define the frame that setRecipe places slot
	 * coordinates in.
	 */
	protected ViewerCategory(ViewerType<T> type, Component title, ItemStack icon, int width, int height) {
		this.type = type;
		this.title = title;
		this.icon = icon;
		this.width = width;
		this.height = height;
	}

	/**
	 * The accessors are final, so a subclass always reports the type, title, icon and size it was
	 * constructed with.
	 */
	public final ViewerType<T> type() {
		return type;
	}

	public final Component title() {
		return title;
	}

	public final ItemStack icon() {
		return icon;
	}

	/** The recipe frame's width, in the coordinate space {@link #setRecipe} lays out slots in. */
	public final int width() {
		return width;
	}

	/** The recipe frame's height, in the coordinate space {@link #setRecipe} lays out slots in. */
	public final int height() {
		return height;
	}

	/** Lays out {@code recipe}'s slots. */
	public abstract void setRecipe(SlotLayout layout, T recipe);

	/**
	 * A stable id for {@code recipe} in {@code namespace:path} form, or null when it has none; the
	 * viewer then makes up a synthetic one.
	 */
	public String recipeId(T recipe) {
		return null;
	}

	/** Draws {@code recipe}'s decorations, such as flame and arrow images. */
	public void draw(T recipe, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
	}
}
