// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.FluidModel, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

public class FluidModel {
    /** A fluid's textures and tint before baking; the overlay and the tint may be null. */
    public record Unbaked(Material stillMaterial, Material flowingMaterial, Material overlayMaterial, FluidTintSource tintSource) {
    }
}
