package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Biome key lookups and in-place rewriting of a chunk's biome columns.
 */
public final class Biomes {
    private Biomes() { }

    /** A biome resource key, by namespace and path. */
    public static ResourceKey<Biome> key(String namespace, String path) {
        return ResourceKey.create(Registries.BIOME, Ids.of(namespace, path));
    }

    /**
     * Whether the biome-info noise at the given position falls below the legacy grass-colour threshold.
     */
    public static boolean legacyGrassColorNoise(double x, double z) {
        return Biome.BIOME_INFO_NOISE.getValue(x * 0.0225, z * 0.0225, false) < -0.1;
    }

    /** One biome rewrite. Block coordinates select a replacement column. */
    public record Change(int blockX, int blockZ, Holder<Biome> target, Predicate<Holder<Biome>> preserve) {
        public Change {
            Objects.requireNonNull(target);
            Objects.requireNonNull(preserve);
        }
    }

    /** Resolve a biome key through the given registry access. */
    public static Holder<Biome> holder(RegistryAccess access, ResourceKey<Biome> biome) {
        return access.lookupOrThrow(Registries.BIOME).getOrThrow(biome);
    }

    /**
     * Apply, as a batch, every change whose column holds a biome that is neither preserved nor
     * already the target.
     *
     * <p>Quart cells outside the replaced columns keep their original holder. The resolver is
     * handed absolute quart coordinates and fails if asked for a cell outside the chunk.
     *
     * @return whether any column was replaced
     */
    public static boolean apply(ChunkAccess chunk, List<Change> changes) {
        if (changes.isEmpty()) {
            return false;
        }
        LevelChunkSection[] sections = chunk.getSections();
        // Sized for 64 quart cells (4 by 4 by 4) per section. Example: 24 sections hold 1536
        // cells.
        Map<Cell, Holder<Biome>> original = new HashMap<>(sections.length * 64);
        int minSectionY = minSectionY(chunk);
        // Shifting right by 2 converts block coordinates to quart coordinates, flooring negatives:
        // block -1 becomes quart -1.
        int minQuartX = chunk.getPos().getMinBlockX() >> 2;
        int minQuartZ = chunk.getPos().getMinBlockZ() >> 2;
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // Section indices count up from the chunk's lowest section, and each section spans 4
            // quarts of height.
            int quartY = (minSectionY + sectionIndex) << 2;
            for (int relativeY = 0; relativeY < 4; relativeY++) {
                for (int relativeX = 0; relativeX < 4; relativeX++) {
                    for (int relativeZ = 0; relativeZ < 4; relativeZ++) {
                        original.put(new Cell(minQuartX + relativeX, quartY + relativeY, minQuartZ + relativeZ),
                                section.getNoiseBiome(relativeX, relativeY, relativeZ));
                    }
                }
            }
        }
        Map<Column, Holder<Biome>> replacements = new HashMap<>();
        for (Change change : changes) {
            // When two changes hit the same column, the later one is tested against the earlier
            // one's target, not the world biome.
            Column column = new Column(change.blockX() >> 2, change.blockZ() >> 2);
            Holder<Biome> base = replacements.get(column);
            if (base == null) {
                // Only quart Y 0 is sampled, so the biome at that height decides preservation and
                // sameness for the whole column.
                base = chunk.getNoiseBiome(column.x(), 0, column.z());
            }
            if (change.preserve().test(base) || sameBiome(base, change.target())) {
                continue;
            }
            // The last accepted change for a column wins.
            replacements.put(column, change.target());
        }
        if (replacements.isEmpty()) {
            return false;
        }
        // Every height of a replaced column gets the target. All other cells get their snapshot
        // holder back.
        chunk.fillBiomesFromNoise((quartX, quartY, quartZ, sampler) -> {
            Holder<Biome> biome = original.get(new Cell(quartX, quartY, quartZ));
            // The snapshot covers exactly this chunk's cells, so a miss means the resolver was
            // asked outside it.
            if (biome == null) {
                throw new IllegalStateException("Biome resolver escaped chunk " + chunk.getPos());
            }
            return replacements.getOrDefault(new Column(quartX, quartZ), biome);
        }, null);
        return true;
    }

    public static void resend(ServerLevel level, ChunkAccess chunk) {
        // Clients see rewritten biomes only after this resend.
        level.getChunkSource().chunkMap.resendBiomesForChunks(List.of(chunk));
    }

    private static boolean sameBiome(Holder<Biome> first, Holder<Biome> second) {
        // Distinct holders of the same biome value count as equal, so a differently wrapped target
        // is not reapplied.
        return first == second || first.value() == second.value();
    }

    private static int minSectionY(ChunkAccess chunk) {
        return chunk.getMinY() >> 4;
    }

    private record Cell(int x, int y, int z) { }
    private record Column(int x, int z) { }
}
