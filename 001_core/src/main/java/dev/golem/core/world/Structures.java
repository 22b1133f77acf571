package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Codec-only constructors for structure types and their placements, and a lookup of structure starts during generation.
 */
public final class Structures {

    private Structures() {
    }

    /**
     * A structure type for registering a custom {@link Structure}.
     */
    public static <S extends Structure> StructureType<S> type(MapCodec<S> codec) {
        // StructureType's single method returns the codec, so a lambda is enough. Each call makes
        // a new instance, so register it once and reuse it.
        return () -> codec;
    }

    /**
     * A structure-placement type for registering a custom {@link StructurePlacement}.
     */
    public static <P extends StructurePlacement> StructurePlacementType<P> placementType(MapCodec<P> codec) {
        // The same holds for placement types: each call yields a new instance wrapping the codec.
        return () -> codec;
    }

    /**
     * Returns the structure starts of a tag in a chunk, resolving the structure holders from the level's registry; an
     * empty list unless the level is a world-generation region.
     */
    public static List<StructureStart> startsIn(WorldGenLevel level, ChunkPos pos, TagKey<Structure> tag) {
        if (level instanceof WorldGenRegion region) {
            // The manager is scoped to this region, so only starts visible to the region being
            // generated are found.
            StructureManager manager = level.getLevel().structureManager().forWorldGenRegion(region);
            Registry<Structure> registry = manager.registryAccess()
                    .lookupOrThrow(Registries.STRUCTURE);
            // Each structure is wrapped as a holder from the registry so its tag membership can be
            // tested.
            return manager.startsForStructure(pos, structure -> registry.wrapAsHolder(structure).is(tag));
        }
        // Any other level, including a live server level, yields an empty, immutable list.
        return List.of();
    }

}
