package dev.golem.core.fluid;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/** Fluid contract for items that hold fluid. */
public interface FluidContainer {
	/** Whether this contract governs {@code stack}. */
	boolean handles(ItemStack stack);

	/** The held fluid. */
	Fluid fluid(ItemStack stack);

	/** Held millibuckets. */
	long amount(ItemStack stack);

	/** Millibucket capacity for {@code fluid}. */
	long capacity(ItemStack stack, Fluid fluid);

	/** The result of filling {@code mb} of {@code fluid}, or {@code null} if refused. */
	@Nullable Moved fill(ItemStack stack, Fluid fluid, long mb);

	/** The result of draining {@code mb} of {@code fluid}, or {@code null} if refused. */
	@Nullable Moved drain(ItemStack stack, Fluid fluid, long mb);

	/** The new stack state and the millibuckets it moved. */
	record Moved(ItemStack result, long mb) {
	}
}
