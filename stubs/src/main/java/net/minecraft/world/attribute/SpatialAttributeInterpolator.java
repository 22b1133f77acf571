// Stand-in for Minecraft 26.1: net.minecraft.world.attribute.SpatialAttributeInterpolator, only what Golem Core uses.
package net.minecraft.world.attribute;

/** Blends biome values around a position; there are no biomes to blend here. */
public final class SpatialAttributeInterpolator {
}
