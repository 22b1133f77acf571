// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.BiomeResolver, only what Golem Core uses.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** The biome of a 4x4x4 cell. */
@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
