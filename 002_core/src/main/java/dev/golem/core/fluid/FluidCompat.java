package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * NeoForge fluid transfer lookups, adapted to the golem fluid view. See {@link FluidExposure}.
 */
public final class FluidCompat {
	private FluidCompat() {
	}

	/**
	 * The NeoForge fluid handler at one block face, adapted to the fluid view. {@code side} names the face
	 * being accessed; it may be {@code null}.
	 */
	@Nullable
	public static FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
		// Null when no fluid handler answers at that face.
		return NeoTransferFluids.find(level, pos, side);
	}

	/** The NeoForge fluid handler of a single item stack, adapted to the fluid view. */
	@Nullable
	public static FluidView findItem(ItemStack stack) {
		// The stack passed in is not changed: the view works on a one-item copy, and its
		// container() returns the resulting stack.
		return NeoTransferFluids.findItem(stack);
	}
}
