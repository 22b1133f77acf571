// Stand-in for NeoForge: net.neoforged.neoforge.fluids.FluidStack, only what Golem Core uses.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** A fluid with an amount in millibuckets. */
public record FluidStack(Fluid fluid, int amount) {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }
}
