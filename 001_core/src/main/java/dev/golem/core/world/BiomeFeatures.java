/*
 * Installs the placed-feature and mob-spawn declarations held by BiomeModifiers as Fabric biome
 * modifications. Two counters record how many entries of each list are already installed, so a
 * repeated install call registers only entries appended since the previous call. Both lists must
 * therefore only grow at their end. Each declaration's biome string becomes a selector predicate,
 * and a modification named after the declaration adds its features or its spawn entry in the
 * ADDITIONS phase.
 */
package dev.golem.core.world;

import dev.golem.core.Ids;
import dev.golem.core.dejson.BiomeModifiers;
import dev.golem.core.registry.Entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Installs declared biome modifications (placed features and mob spawns) through Fabric's
 * {@code BiomeModifications}.
 */
public final class BiomeFeatures {

    private BiomeFeatures() {}

    /** Declarations already installed, so later calls only install the new tail. */
    private static int installedFeatures;
    private static int installedSpawns;

    /**
     * Install declarations registered since the previous call: feature declarations first,
     * spawn declarations second. A biome string is a {@code #tag}, a single biome id, or
     * (for spawns) {@code *} for all biomes, optionally excluding one.
     */
    public static synchronized void install() {
        List<BiomeModifiers.Declaration> declared = BiomeModifiers.declared();
        List<BiomeModifiers.SpawnDeclaration> declaredSpawns = BiomeModifiers.declaredSpawns();
        // The old counts are read before the counters move to the current sizes, and the subLists
        // below cover exactly the indices between them. For example, with 3 installed and 5
        // declared, indices 3 and 4 are installed.
        int fromFeature = installedFeatures;
        int fromSpawn = installedSpawns;
        installedFeatures = declared.size();
        installedSpawns = declaredSpawns.size();

        for (BiomeModifiers.Declaration decl
                : declared.subList(fromFeature, declared.size())) {
            String biomes = decl.biomes();
            Predicate<BiomeSelectionContext> select;
            // A leading # marks a biome tag; the text after it is parsed as the tag id.
            if (biomes.startsWith("#")) {
                select = BiomeSelectors.tag(
                        TagKey.create(Registries.BIOME, Ids.parse(biomes.substring(1))));
            } else {
                select = BiomeSelectors.includeByKey(
                        ResourceKey.create(Registries.BIOME, Ids.parse(biomes)));
            }
            // The step name is upper-cased with Locale.ROOT and matched to a Decoration constant;
            // valueOf throws IllegalArgumentException for an unknown name.
            GenerationStep.Decoration step =
                    GenerationStep.Decoration.valueOf(decl.step().toUpperCase(Locale.ROOT));
            // Feature keys are built once here, so the callback reuses the same list for every
            // selected biome.
            List<ResourceKey<PlacedFeature>> features = new ArrayList<>();
            for (String feature : decl.features()) {
                features.add(ResourceKey.create(Registries.PLACED_FEATURE, Ids.parse(feature)));
            }
            // Each declaration registers under its own namespace and name, so two declarations
            // need distinct ids.
            BiomeModifications.create(Ids.of(decl.namespace(), decl.name()))
                    .add(ModificationPhase.ADDITIONS, select, ctx -> {
                        for (ResourceKey<PlacedFeature> placed : features) {
                            ctx.getGenerationSettings().addFeature(step, placed);
                        }
                    });
        }

        for (BiomeModifiers.SpawnDeclaration decl
                : declaredSpawns.subList(fromSpawn, declaredSpawns.size())) {
            String biomes = decl.biomes();
            Predicate<BiomeSelectionContext> select;
            // An asterisk selects every biome, or every biome except the single excluded key when
            // one is given.
            if ("*".equals(biomes)) {
                select = decl.excluded() == null
                        ? BiomeSelectors.all()
                        : BiomeSelectors.excludeByKey(
                                ResourceKey.create(Registries.BIOME, Ids.parse(decl.excluded())));
            } else if (biomes.startsWith("#")) {
                select = BiomeSelectors.tag(
                        TagKey.create(Registries.BIOME, Ids.parse(biomes.substring(1))));
            } else {
                select = BiomeSelectors.includeByKey(
                        ResourceKey.create(Registries.BIOME, Ids.parse(biomes)));
            }
            BiomeModifications.create(Ids.of(decl.namespace(), decl.name()))
                    .add(ModificationPhase.ADDITIONS, select, ctx -> {
                        // The entity type is looked up when the modification runs, not at install
                        // time. The type's own category decides the spawn group that receives the
                        // entry.
                        EntityType<?> type = Entities.byId(decl.entity());
                        ctx.getMobSpawnSettings().addSpawn(type.getCategory(),
                                new MobSpawnSettings.SpawnerData(
                                        type, decl.minCount(), decl.maxCount()),
                                decl.weight());
                    });
        }
    }
}
