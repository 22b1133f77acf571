// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.BiomeSource, only what Golem Core uses.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

/** Which biome lies where. */
public abstract class BiomeSource {
    protected abstract MapCodec<? extends BiomeSource> codec();
}
