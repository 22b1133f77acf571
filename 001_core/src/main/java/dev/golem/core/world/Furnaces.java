package dev.golem.core.world;

import dev.golem.core.hook.Hook;
import dev.golem.core.hook.Verdict;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Whether a furnace may burn a fuel.
 */
public final class Furnaces {
	private Furnaces() {}

	/** Whether a fuel may burn at all: the first listener with a verdict decides. */
	public static final Hook<Ignition> IGNITION = Hook.of(listeners -> (level, furnace, fuel) ->
			Verdict.first(listeners, listener -> listener.mayIgnite(level, furnace, fuel)));

	/**
	 * How long a fuel burns: the given duration, or 0 when a listener denies the ignition.
	 */
	public static int burnDuration(Level level, BlockPos furnace, ItemStack fuel, int ticks) {
		// A zero or negative burn time is returned unchanged, and no listener is asked about it.
		if (ticks <= 0 || IGNITION.isEmpty()) {
			return ticks;
		}

		// Only a DENY verdict zeroes the time; ALLOW and no verdict keep the given ticks.
		return IGNITION.invoker().mayIgnite(level, furnace, fuel) == Verdict.DENY ? 0 : ticks;
	}

	/** Whether a furnace may ignite a fuel. */
	@FunctionalInterface
	public interface Ignition {
		Verdict mayIgnite(Level level, BlockPos furnace, ItemStack fuel);
	}
}
