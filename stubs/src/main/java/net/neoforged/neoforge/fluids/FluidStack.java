// Stand-in for NeoForge: net.neoforged.neoforge.fluids.FluidStack, only what Golem Core uses.
package net.neoforged.neoforge.fluids;

import net.minecraft.tags.TagKey;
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

    /** Whether the fluid is in the tag. */
    public boolean is(TagKey<Fluid> tag) {
        return fluid.defaultFluidState().is(tag);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }
}
