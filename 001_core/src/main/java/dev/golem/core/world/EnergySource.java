package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * The energy held by a block at a position, in FE.
 */
public interface EnergySource {
	/** How much is in there. */
	long amountFe(ServerLevel level, BlockPos pos);

	/** The most it can hold. */
	long capacityFe(ServerLevel level, BlockPos pos);

	/** How much could be inserted. */
	long insertableFe(ServerLevel level, BlockPos pos);

	/** How much could be extracted. */
	long extractableFe(ServerLevel level, BlockPos pos);

	/** Inserts up to {@code maxFe} and returns what was actually taken. */
	long insertFe(ServerLevel level, BlockPos pos, @Nullable BlockPos originatorPos, long maxFe);

	/** Extracts up to {@code maxFe} and returns what was actually given. */
	long extractFe(ServerLevel level, BlockPos pos, long maxFe);

	/** A copy of the current state, to be handed back to {@link #restore}. */
	Object snapshot(ServerLevel level, BlockPos pos);

	/** Puts back a state taken by {@link #snapshot}. */
	void restore(ServerLevel level, BlockPos pos, Object snapshot);

	/** A key shared by every handler that should use one journal, or null for a fresh journal each time. */
	default @Nullable Object transactionKey() {
		return null;
	}
}
