package dev.golem.core.fluid;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Exposes authored fluid handlers through NeoForge's transfer capabilities so pipes and tanks can move
 * fluid. The handler registration is a listener on the mod bus for the capability registration event.
 *
 * <p>Block handlers stage their changes in a journal that is committed only when the root transaction
 * commits, so a rolled-back transfer moves nothing.</p>
 */
public final class FluidExposure {
	private FluidExposure() {
	}

	/**
	 * Expose {@code ports} as a fluid handler on every block that passes {@code carriers}. {@code carriers} is
	 * evaluated once against the block registry when the capability event fires. Only server levels get a
	 * handler.
	 */
	public static void exposeBlocks(FluidPorts ports, Predicate<Block> carriers) {
		// This only adds a listener, so it must run before capabilities are registered; each call
		// adds another registration.
		NeoTransferFluids.exposeBlocks(ports, carriers);
	}

	/**
	 * Expose every item approved by {@code carriers} through the item fluid capability, for stacks the
	 * {@code contract} handles. Carriers are evaluated in the capability event as in {@link #exposeBlocks}.
	 */
	public static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
		// Per stack, an item that passes carriers still gets no handler unless the contract
		// handles that stack.
		NeoTransferFluids.exposeItems(contract, carriers);
	}
}
