// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.MobSpawnSettings, only what Golem Core uses.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** A biome's spawn table per mob category. */
public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new MobSpawnSettings(Map.of());

    private final Map<MobCategory, WeightedList<SpawnerData>> spawners;

    /**
     * Keeps only the spawn lists; Minecraft's settings also carry a creature spawn probability and
     * per-type spawn costs.
     */
    public MobSpawnSettings(Map<MobCategory, WeightedList<SpawnerData>> spawners) {
        this.spawners = new EnumMap<>(MobCategory.class);
        this.spawners.putAll(spawners);
    }

    public WeightedList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedList.of(List.of()));
    }

    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
