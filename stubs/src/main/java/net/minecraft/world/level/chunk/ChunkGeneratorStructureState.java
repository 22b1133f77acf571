// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.ChunkGeneratorStructureState, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** The structure placement state of a generator for one seed. */
public class ChunkGeneratorStructureState {
    private final long seed;
    private List<Holder<StructureSet>> possibleStructureSets = List.of();

    public ChunkGeneratorStructureState(long seed) {
        this.seed = seed;
    }

    /** A flat world's state, placing the given structure sets. */
    public static ChunkGeneratorStructureState createForFlat(RandomState randomState, long seed, BiomeSource biomeSource,
            Stream<Holder<StructureSet>> structureSets) {
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(seed);
        state.possibleStructureSets = structureSets.toList();
        return state;
    }

    public List<Holder<StructureSet>> possibleStructureSets() {
        return possibleStructureSets;
    }

    public long getLevelSeed() {
        return seed;
    }
}
