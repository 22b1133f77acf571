// Stand-in for Minecraft 26.1: net.minecraft.world.level.material.Fluids, only what Golem Core uses.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla fluids the mod names, registered in the built-in fluid registry. */
public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("empty"), new EmptyFluid());

    private Fluids() {
    }
}
