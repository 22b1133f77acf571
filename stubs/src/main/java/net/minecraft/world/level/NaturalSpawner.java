// Stand-in for Minecraft 26.1: net.minecraft.world.level.NaturalSpawner, only what Golem Core uses.
package net.minecraft.world.level;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Spawns mobs in loaded chunks and at chunk generation; the stand-in spawns nothing. */
public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    private static WeightedList<MobSpawnSettings.SpawnerData> mobsAt(ServerLevel level, StructureManager structureManager,
            ChunkGenerator generator, MobCategory category, BlockPos pos, Holder<Biome> biome) {
        // Always empty here, whereas Minecraft returns the spawn list for the category from the
        // biome, or from a structure that overrides it.
        return WeightedList.of(List.of());
    }

    private static Optional<MobSpawnSettings.SpawnerData> getRandomSpawnMobAt(ServerLevel level, StructureManager structures,
            ChunkGenerator generator, MobCategory category, RandomSource random, BlockPos pos) {
        return Optional.empty();
    }

    private static boolean isValidPositionForMob(ServerLevel level, Mob mob, double distance) {
        // Ignores distance and skips the obstruction check, both of which Minecraft also applies.
        return mob.checkSpawnRules(level, net.minecraft.world.entity.EntitySpawnReason.NATURAL);
    }

    public static void spawnMobsForChunkGeneration(ServerLevelAccessor level, Holder<Biome> biome, ChunkPos chunkPos,
            RandomSource random) {
    }
}
