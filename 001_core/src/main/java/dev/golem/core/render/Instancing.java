package dev.golem.core.render;

import dev.golem.core.gemrender.GemRender;
import dev.golem.core.platform.Platform;

import net.minecraft.world.level.LevelAccessor;

import org.jspecify.annotations.Nullable;

// Optional bridge to GemRender's instanced rendering. Core only checks that
// GemRender is installed on the client and delegates the rest to it.
public final class Instancing {
	public static final String MOD_ID = "gemrender";

	/**
	 * Null means not yet checked.
	 */
	private static @Nullable Boolean available;

	private Instancing() {}

	// Engine counters; the backend names where they came from.
	public record Report(String backend, int visuals, int healthy, int instances, int owning,
			int draws, int buckets, int animated, int moving, int writes, int skipped) {}

	// Installed and on the client; the answer is cached after the first check.
	public static boolean isAvailable() {
		// Reads the field once, so a concurrent first check can at worst repeat the same
		// computation.
		Boolean known = available;
		if (known == null) {
			known = Platform.isClient() && Platform.isModLoaded(MOD_ID);
			available = known;
		}
		return known;
	}

	// Whether GemRender is currently visualizing this client level.
	public static boolean isVisualizing(@Nullable LevelAccessor level) {
		// The checks short-circuit, so GemRender is only called once the mod is known to be loaded
		// on the client.
		return level != null && level.isClientSide() && isAvailable() && GemRender.isVisualizing(level);
	}

	public static Report report() {
		// The server case is checked first and reported separately from the mod being absent.
		if (!Platform.isClient()) {
			return new Report("server", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		if (!isAvailable()) {
			return new Report("absent", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		return GemRender.report();
	}
}
