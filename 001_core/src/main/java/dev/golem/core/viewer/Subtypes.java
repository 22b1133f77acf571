package dev.golem.core.viewer;

import dev.golem.core.data.GolemComponent;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Teaches the viewer to tell item variants apart. Tell it what an item's stacks carry, or how to describe
 * them.
 */
public interface Subtypes {

	/** Treats two stacks as the same subtype when their listed components match. */
	void components(Item item, GolemComponent<?>... components);

	/**
	 * Treats two stacks as the same subtype when the listed components match; by default compared
	 * exactly like {@link #components}.
	 */
	default void listed(Item item, GolemComponent<?>... components) {
		components(item, components);
	}

	/** Describes a stack, and stacks with equal descriptions are the same subtype. */
	void interpreter(Item item, Function<ItemStack, String> interpreter);

	/**
	 * A callback that declares variants through the Subtypes it is given.
	 */
	@FunctionalInterface
	interface Declarations {
		/**
		 * May declare several items in one call.
		 */
		void register(Subtypes subtypes);
	}
}
