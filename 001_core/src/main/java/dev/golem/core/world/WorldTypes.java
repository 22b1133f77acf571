package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.LevelStem;

/**
 * Variants of the overworld.
 *
 * A variant is identified by the {@link MultiNoiseBiomeSourceParameterList} the overworld samples. Modules
 * declare the layouts they know, and this checks whether the overworld uses one of them.
 */
public final class WorldTypes {

    /** The declared layout ids, as {@code namespace:name}. */
    private static final Set<String> DECLARED = ConcurrentHashMap.newKeySet();

    private WorldTypes() {}

    /** Declares a parameter-list layout by namespace and name. */
    public static void declare(String namespace, String name) {
        // Ids are stored as namespace:name, the same form that key() parses.
        DECLARED.add(namespace + ":" + name);
    }

    /** True when the running overworld samples that layout. */
    public static boolean is(MinecraftServer server, String namespace, String name) {
        ServerLevel overworld = server.overworld();
        // Before the overworld exists this is simply false. This check ignores DECLARED and tests
        // any layout it is given.
        return overworld != null
            && overworld.getChunkSource().getGenerator().getBiomeSource() instanceof MultiNoiseBiomeSource source
            && source.stable(key(namespace + ":" + name));
    }

    /**
     * True when the stem is the overworld, of the overworld dimension type, and its multi-noise biome source
     * samples one of the declared layouts. Always false while nothing is declared.
     */
    public static boolean isStableOverworld(ResourceKey<LevelStem> key, LevelStem stem) {
        // The cheap checks come first, and with no layouts declared the biome source is never
        // inspected.
        if (DECLARED.isEmpty() || !key.equals(LevelStem.OVERWORLD) || !stem.type().is(BuiltinDimensionTypes.OVERWORLD)) {
            return false;
        }
        return stem.generator().getBiomeSource() instanceof MultiNoiseBiomeSource source
            && DECLARED.stream().anyMatch(id -> source.stable(key(id)));
    }

    private static net.minecraft.resources.ResourceKey<MultiNoiseBiomeSourceParameterList> key(String id) {
        return net.minecraft.resources.ResourceKey.create(
            Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST,
            Ids.parse(id));
    }
}
