package dev.golem.core.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Whether a stack is a dye, and which one, read from its {@code DataComponents.DYE} component.
 */
public final class Dyes {
	private Dyes() {}

	/** The color a stack carries, or null when it is empty or carries none. */
	public static @Nullable DyeColor colorOf(ItemStack stack) {
		// An empty stack answers null without its components being read.
		if (stack.isEmpty()) {
			return null;
		}

		return stack.get(DataComponents.DYE);
	}
}
