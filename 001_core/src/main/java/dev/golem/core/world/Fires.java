package dev.golem.core.world;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fire: whether it may spread, and which blocks burn, through Fabric's flammable block registry. What
 * {@link #setFlammable} was told is also kept here so it can be read back.
 */
public final class Fires {
	private Fires() {}

	/** Whether fire may spread around a position. */
	public static boolean canSpreadAround(ServerLevel level, BlockPos pos) {
		return level.canSpreadFireAround(pos);
	}

	/** Whether a block burns, by its entry in Fabric's flammable block registry. */
	public static boolean isFlammable(BlockGetter level, BlockPos pos, BlockState state, Direction face) {
		FlammableBlockRegistry.Entry entry = FlammableBlockRegistry.getDefaultInstance().get(state.getBlock());
		// Only the block matters; position, level and face are not read. An entry with zero ignite
		// odds counts as not flammable.
		return entry != null && entry.getIgniteOdds() > 0;
	}

	/** Everything {@link #setFlammable} has been told, keyed by block identity. */
	private static final Map<Block, int[]> STATED = new IdentityHashMap<>();

	/** Marks a block as flammable, remembering the values given. */
	public static void setFlammable(Block block, int encouragement, int burn) {
		synchronized (STATED) {
			// A later call for the same block overwrites the stored pair.
			STATED.put(block, new int[] { encouragement, burn });
		}

		// Stored locally before the Fabric registry is told, so the stated values are readable
		// even if this call throws.
		FlammableBlockRegistry.getDefaultInstance().add(block, encouragement, burn);
	}

	/** The encouragement a block was declared with here, or {@code -1} when it was not. */
	public static int statedEncouragement(Block block) {
		synchronized (STATED) {
			int[] stated = STATED.get(block);

			return stated == null ? -1 : stated[0];
		}
	}

	/** The flammability a block was declared with here, or {@code -1} when it was not. */
	public static int statedFlammability(Block block) {
		synchronized (STATED) {
			int[] stated = STATED.get(block);

			return stated == null ? -1 : stated[1];
		}
	}
}
