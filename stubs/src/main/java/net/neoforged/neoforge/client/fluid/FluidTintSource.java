// Stand-in for NeoForge: net.neoforged.neoforge.client.fluid.FluidTintSource, only what Golem Core uses.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.world.level.material.FluidState;

/** The ARGB tint of a fluid state. */
@FunctionalInterface
public interface FluidTintSource {
    int color(FluidState state);
}
