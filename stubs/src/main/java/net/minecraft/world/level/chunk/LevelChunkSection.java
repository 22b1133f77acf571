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

    private int nonAir;

    /** Sets the state at coordinates within the section; the state it replaced (null: never set). */
    public net.minecraft.world.level.block.state.BlockState setBlockState(int x, int y, int z,
            net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.state.BlockState old = states.getAndSet(x, y, z, state);
        nonAir += (state.isAir() ? 0 : 1) - (old == null || old.isAir() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }
}
