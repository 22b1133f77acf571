package dev.golem.core.viewer;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/** Positions a category's ingredient slots; each category lays out its own recipes through it. */
public interface SlotLayout {

	/** Adds a slot at ({@code x}, {@code y}) in the category's coordinate space and returns it for further configuration. */
	Slot addSlot(Role role, int x, int y);

	/** Adds stacks that belong to the recipe but that no visible slot shows, such as an invisible catalyst. */
	void addInvisible(Role role, List<ItemStack> stacks);

	/** A slot that can be configured further after creating it. */
	interface Slot {
		/**
		 * Returns a Slot so configuration calls can be chained.
		 */
		Slot addItemStacks(List<ItemStack> stacks);

		default Slot addItemStack(ItemStack stack) {
			// List.of rejects null, so a null stack throws here.
			return addItemStacks(List.of(stack));
		}

		/**
		 * Adds {@code milliBuckets} of {@code fluid}. A viewer whose slots take no fluids leaves the
		 * slot as it is.
		 */
		default Slot addFluidStack(Fluid fluid, long milliBuckets) {
			return this;
		}

		/** Draws {@code drawable} behind this slot at the given offset. */
		Slot setBackground(Drawable drawable, int xOffset, int yOffset);

		default Slot setStandardSlotBackground() {
			// Offset by -1 so the 18-by-18 frame surrounds a 16-by-16 item placed at the slot's
			// own position.
			return setBackground(Drawable.slot(), -1, -1);
		}

		Slot addTooltipCallback(TooltipCallback callback);
	}

	/** Appends extra lines to a slot's tooltip. */
	@FunctionalInterface
	interface TooltipCallback {
		void addLines(ItemStack stack, List<Component> lines);
	}
}
