package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Looks up fluid views on blocks and items through the Fabric transfer backend. */
public final class FluidCompat {
	/**
	 * Static-only holder, never instantiated.
	 */
	private FluidCompat() {
	}

	/** The fluid view at {@code pos} on {@code side}, or {@code null} if there is none. */
	public static @Nullable FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
		// Delegated unchanged to the Fabric backend; no caching or filtering happens here.
		return FabricTransferFluids.find(level, pos, side);
	}

	/** The fluid view of an item stack, or {@code null} when it has none. */
	public static @Nullable FluidView findItem(ItemStack stack) {
		return FabricTransferFluids.findItem(stack);
	}
}
