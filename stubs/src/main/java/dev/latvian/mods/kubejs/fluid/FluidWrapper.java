// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.fluid.FluidWrapper, only what Golem Core uses.
package dev.latvian.mods.kubejs.fluid;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Wrapper;
import dev.latvian.mods.rhino.type.TypeInfo;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.fluids.FluidStack;

/** Script values as fluid stacks. */
public class FluidWrapper {
    public static final TypeInfo TYPE_INFO = TypeInfo.of(FluidStack.class);

    /** A fluid stack, or a fluid id as one bucket (1000 mB); anything else is empty. */
    public static FluidStack wrap(Context cx, Object from) {
        Object value = Wrapper.unwrapped(from);
        if (value instanceof FluidStack stack) {
            return stack;
        } else if (value instanceof CharSequence id) {
            return BuiltInRegistries.FLUID.getOptional(Identifier.parse(id.toString()))
                    .map(fluid -> new FluidStack(fluid, 1000)).orElse(FluidStack.EMPTY);
        }
        return FluidStack.EMPTY;
    }
}
