// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.LevelChunkSection, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** A 16-block-high slice of a chunk, with its 4x4x4 biome cells. */
public class LevelChunkSection {
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[64];

    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return biomes[(y << 4) | (z << 2) | x];
    }

    public void setNoiseBiome(int x, int y, int z, Holder<Biome> biome) {
        biomes[(y << 4) | (z << 2) | x] = biome;
    }

    private final PalettedContainer<net.minecraft.world.level.block.state.BlockState> states = new PalettedContainer<>();

    public PalettedContainer<net.minecraft.world.level.block.state.BlockState> getStates() {
        return states;
    }

    /** The stand-in's sections hold only air. */
    public boolean hasOnlyAir() {
        return true;
    }
}
