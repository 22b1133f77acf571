package dev.golem.core.world;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/**
 * Exposing Golem's own energy holders to other mods, through Reborn Energy when it is present.
 */
public final class EnergyExposure {
	private EnergyExposure() {}

	/** Whether energy can be exposed to other mods. */
	public static boolean supported() {
		return RebornEnergy.present();
	}

	/**
	 * Exposes the energy of the given blocks through {@code source}.
	 *
	 * Does nothing when Reborn Energy isn't there.
	 */
	public static void expose(EnergySource source, Supplier<Block[]> containers) {
		// When Reborn Energy is absent nothing is registered, and the containers supplier is not
		// called here.
		if (RebornEnergy.present()) {
			RebornEnergy.expose(source, containers);
		}
	}
}
