// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.ChunkGenerator, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.biome.BiomeSource;

/** Shapes a dimension's terrain over its biome source. */
public abstract class ChunkGenerator {
    private final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public ChunkGeneratorStructureState createState(net.minecraft.core.HolderLookup<net.minecraft.world.level.levelgen.structure.StructureSet> structureSets,
            net.minecraft.world.level.levelgen.RandomState randomState, long seed) {
        return new ChunkGeneratorStructureState(seed);
    }
}
