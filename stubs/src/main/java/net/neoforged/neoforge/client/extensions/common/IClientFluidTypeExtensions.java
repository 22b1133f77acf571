// Stand-in for NeoForge: net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions, only what Golem Core uses.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

/** A fluid's client textures. */
public interface IClientFluidTypeExtensions {
    Identifier getStillTexture();

    Identifier getFlowingTexture();

    /** The textures named after the fluid: {@code block/<fluid>_still} and {@code block/<fluid>_flow}. */
    static IClientFluidTypeExtensions of(FluidState state) {
        Identifier fluid = BuiltInRegistries.FLUID.getKey(state.getType());
        return new IClientFluidTypeExtensions() {
            @Override
            public Identifier getStillTexture() {
                return Identifier.fromNamespaceAndPath(fluid.getNamespace(), "block/" + fluid.getPath() + "_still");
            }

            @Override
            public Identifier getFlowingTexture() {
                return Identifier.fromNamespaceAndPath(fluid.getNamespace(), "block/" + fluid.getPath() + "_flow");
            }
        };
    }
}
