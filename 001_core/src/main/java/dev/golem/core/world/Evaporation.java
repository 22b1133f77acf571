package dev.golem.core.world;

import dev.golem.core.hook.Hook;
import dev.golem.core.hook.Verdict;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Deciding whether water placed somewhere evaporates.
 */
public final class Evaporation {
	private Evaporation() {}

	/**
	 * Whether water at a place evaporates: the first listener with a verdict decides.
	 */
	public static final Hook<Rule> WATER = Hook.of(listeners -> (level, pos) ->
			Verdict.first(listeners, listener -> listener.evaporates(level, pos)));

	/**
	 * The listeners' verdict, or the vanilla answer when none is registered or none has a verdict.
	 */
	public static boolean water(Level level, BlockPos pos, boolean vanilla) {
		// With no listeners, no verdict is built and the vanilla answer is returned as is.
		if (WATER.isEmpty()) {
			return vanilla;
		}

		// Listeners that give no verdict fall through to the vanilla answer.
		return WATER.invoker().evaporates(level, pos).orElse(vanilla);
	}

	@FunctionalInterface
	public interface Rule {
		Verdict evaporates(Level level, BlockPos pos);
	}
}
