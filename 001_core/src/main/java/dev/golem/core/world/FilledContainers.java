package dev.golem.core.world;

import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/**
 * Reading what fluid a container stack holds, through a registered {@link Dictionary}. Until one is
 * registered, nothing holds anything.
 */
public final class FilledContainers {
	/**
	 * Reads fluid contents out of container stacks.
	 */
	public interface Dictionary {
		/** Whether this stack holds the given amount of the given fluid. */
		boolean holds(ItemStack stack, String fluidId, int millibuckets);

		/** What is left once the container is emptied. */
		ItemStack emptied(ItemStack stack);

		/** Example stacks filled with the given amount of the given fluid. */
		List<ItemStack> examples(String fluidId, int millibuckets);
	}

	/**
	 * The default dictionary: nothing holds any fluid, emptying gives the empty stack, and there
	 * are no examples.
	 */
	private static final Dictionary NONE = new Dictionary() {
		@Override
		public boolean holds(ItemStack stack, String fluidId, int millibuckets) {
			return false;
		}

		@Override
		public ItemStack emptied(ItemStack stack) {
			return ItemStack.EMPTY;
		}

		@Override
		public List<ItemStack> examples(String fluidId, int millibuckets) {
			return List.of();
		}
	};

	/**
	 * Volatile, so a dictionary registered on one thread is seen by the others.
	 */
	private static volatile Dictionary dictionary = NONE;

	private FilledContainers() {}

	/** Replaces the dictionary in use. */
	public static void register(Dictionary registrar) {
		// A null dictionary is refused, so the field is never null.
		dictionary = Objects.requireNonNull(registrar);
	}

	public static boolean holds(ItemStack stack, String fluidId, int millibuckets) {
		// Null and empty stacks are answered here and never reach the dictionary. emptied and
		// examples pass their arguments on unchecked.
		return stack != null && !stack.isEmpty() && dictionary.holds(stack, fluidId, millibuckets);
	}

	public static ItemStack emptied(ItemStack stack) {
		return dictionary.emptied(stack);
	}

	public static List<ItemStack> examples(String fluidId, int millibuckets) {
		return dictionary.examples(fluidId, millibuckets);
	}
}
