package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Adds structure sets of opted-in namespaces to flat worlds.
 */
public final class FlatWorlds {
    private FlatWorlds() {}

    /** Opt a namespace into its worldgen structures on flat worlds. */
    public static void placeStructures(String namespace) { NAMESPACES.add(namespace); }

    /** The preset's structure sets plus every set of an opted-in namespace not already listed. */
    public static Stream<Holder<StructureSet>> withModSets(Stream<Holder<StructureSet>> preset,
                                                           HolderLookup<StructureSet> sets) {
        // With no namespace opted in, the preset stream is returned unconsumed.
        if (NAMESPACES.isEmpty()) return preset;
        // From here on the preset stream is consumed, so only the returned stream may be used.
        List<Holder<StructureSet>> picks = new ArrayList<>(preset.toList());
        sets.listElements()
            .filter(h -> NAMESPACES.contains(Ids.keyId(h.key()).getNamespace()))
            .filter(h -> picks.stream().noneMatch(p -> p.is(h.key())))
            .forEach(picks::add);
        return picks.stream();
    }

    /**
     * A concurrent set, so namespaces may be opted in from any thread.
     */
    private static final Set<String> NAMESPACES = ConcurrentHashMap.newKeySet();
}
