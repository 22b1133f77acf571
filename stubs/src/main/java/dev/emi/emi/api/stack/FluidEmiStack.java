// Stand-in for EMI: dev.emi.emi.api.stack.FluidEmiStack, only what Golem Core uses.
package dev.emi.emi.api.stack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public class FluidEmiStack extends EmiStack {
    private final Fluid fluid;

    public FluidEmiStack(Fluid fluid) {
        this.fluid = fluid;
    }

    @Override
    public Object getKey() {
        return fluid;
    }

    @Override
    public Identifier getId() {
        return BuiltInRegistries.FLUID.getKey(fluid);
    }

    @Override
    public EmiStack copy() {
        // Copy drops chance and remainder here; EMI's copy keeps them.
        return new FluidEmiStack(fluid).setAmount(getAmount());
    }
}
