// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.MultiNoiseBiomeSource, only what Golem Core uses.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceKey;

/** Biomes from noise parameters; the stand-in keeps only which preset list it was made from. */
public class MultiNoiseBiomeSource extends BiomeSource {
    private final ResourceKey<MultiNoiseBiomeSourceParameterList> preset;

    public MultiNoiseBiomeSource(ResourceKey<MultiNoiseBiomeSourceParameterList> preset) {
        this.preset = preset;
    }

    /** Whether this source is the unchanged preset list of that key. */
    public boolean stable(ResourceKey<MultiNoiseBiomeSourceParameterList> key) {
        return preset == key;
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return null;
    }
}
