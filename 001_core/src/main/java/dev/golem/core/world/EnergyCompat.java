package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

import org.jspecify.annotations.Nullable;

/**
 * Energy storages of other mods, reached through Reborn Energy when it is present.
 *
 * When it is not, every query answers nothing.
 */
public final class EnergyCompat {
	private EnergyCompat() {}

	/** Whether other mods' energy storages can be spoken to. */
	public static boolean supported() {
		return RebornEnergy.present();
	}

	/** The energy view at a position from a side, or null when there is none. */
	public static @Nullable EnergyView find(Level level, BlockPos position, @Nullable Direction side) {
		// Presence is checked first, so RebornEnergy.find is reached only when Reborn Energy is
		// present.
		return RebornEnergy.present() ? RebornEnergy.find(level, position, side) : null;
	}

	/** Whether a position exposes energy from that side; only a {@link Level} can. */
	public static boolean exposes(LevelReader level, BlockPos position, @Nullable Direction side) {
		// A reader that is not a Level answers false even when Reborn Energy is present.
		return supported() && level instanceof Level live && find(live, position, side) != null;
	}

	/** Nothing is cached, so there is nothing to invalidate. */
	public static void invalidate(Level level, BlockPos position) {
	}
}
