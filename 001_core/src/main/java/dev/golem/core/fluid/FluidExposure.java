package dev.golem.core.fluid;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Registers blocks and items with the Fabric fluid transfer backend. */
public final class FluidExposure {
	/**
	 * Static-only holder, never instantiated.
	 */
	private FluidExposure() {
	}

	/** Exposes the fluid ports of the blocks passing {@code owns}. */
	public static void exposeBlocks(FluidPorts ports, Predicate<Block> owns) {
		// Delegated unchanged, so the exposure rules live in the backend.
		FabricTransferFluids.exposeBlocks(ports, owns);
	}

	/** Exposes {@code contract} on every item passing {@code carriers}. */
	public static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
		FabricTransferFluids.exposeItems(contract, carriers);
	}
}
