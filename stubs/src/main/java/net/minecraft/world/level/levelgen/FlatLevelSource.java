// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.FlatLevelSource, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** A flat world's generator; the preset's structure overrides stand here in place of its settings. */
public class FlatLevelSource extends ChunkGenerator {
    private final Optional<HolderSet<StructureSet>> structureOverrides;

    public FlatLevelSource(BiomeSource biomeSource, Optional<HolderSet<StructureSet>> structureOverrides) {
        super(biomeSource);
        this.structureOverrides = structureOverrides;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return null;
    }

    /** The preset's structure sets, or every set when the preset names none. */
    @Override
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) {
        Stream<Holder<StructureSet>> sets = structureOverrides.map(HolderSet::stream)
                .orElseGet(() -> structureSets.listElements().map(holder -> holder));
        return ChunkGeneratorStructureState.createForFlat(randomState, seed, getBiomeSource(), sets);
    }
}
