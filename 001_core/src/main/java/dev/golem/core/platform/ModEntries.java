package dev.golem.core.platform;

import dev.golem.core.GolemCore;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.Substitutions;
import dev.golem.core.world.Spawns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModDependency;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Startup bookkeeping for {@link ModEntry}.
 *
 * <p>On Fabric, mods list their entries under the {@code golemcore:entry}
 * entrypoint, and the core collects and runs them itself.</p>
 *
 * <p>The order is: {@link ModEntry#substitute()} then
 * {@link ModEntry#declare()} for all entries, the one batched vanilla
 * flush, then {@link ModEntry#registered()}.</p>
 */
public final class ModEntries {
    /** The Fabric entrypoint golem mods list their {@link ModEntry} under. */
    public static final String FABRIC_ENTRYPOINT = "golemcore:entry";

    /**
     * Filled by addStarted. Guarded by its own monitor together with registeredRan.
     */
    private static final List<ModEntry> STARTED = new ArrayList<>();
    private static boolean registeredRan;

    private ModEntries() {
    }

    /**
     * Not supported on Fabric: list the entry under the
     * {@value #FABRIC_ENTRYPOINT} entrypoint instead.
     *
     * @throws IllegalStateException always
     */
    public static void start(final ModEntry entry) {
        throw new IllegalStateException("On Fabric, list " + entry.getClass().getName()
                + " under the \"" + FABRIC_ENTRYPOINT + "\" entrypoint instead of calling ModEntries.start");
    }

    /** Run the Fabric entrypoint initialization if it has not run yet. */
    public static void ensureDeclared() {
        FabricEntrypoint.initialize();
    }

    private static void addStarted(final ModEntry entry) {
        synchronized (STARTED) {
            // Once runRegistered has taken its snapshot, a late entry would never get its
            // registered() phase, so it is refused.
            if (registeredRan) {
                throw new IllegalStateException(entry.getClass().getName() + " was started after common setup");
            }
            STARTED.add(entry);
        }
    }

    /** Run the {@link ModEntry#registered()} phase for the started entries. */
    static void runRegistered() {
        final List<ModEntry> entries;
        synchronized (STARTED) {
            registeredRan = true;
            // The snapshot is taken under the lock. Substitution reporting and the registered()
            // calls run without holding it.
            entries = List.copyOf(STARTED);
        }
        Substitutions.reportUnmatched();
        for (final ModEntry entry : entries) {
            entry.registered();
        }
        GolemCore.LOG.info("Mod entries registered: {}", names(entries));
    }

    private static List<String> names(final List<ModEntry> entries) {
        final List<String> names = new ArrayList<>();
        for (final ModEntry entry : entries) {
            names.add(entry.getClass().getName());
        }
        return names;
    }

    /**
     * Collect the entries from the Fabric entrypoint and run all three
     * phases.
     */
    static void runFabric() {
        final List<ModEntry> entries = fabricEntries();
        for (final ModEntry entry : entries) {
            // Every entry substitutes before any entry declares, so substitutions are in place
            // when content is declared.
            entry.substitute();
        }
        for (final ModEntry entry : entries) {
            entry.declare();
        }
        // The batched flushes run after every entry has declared and before registered().
        DeferredRegister.flushAllToVanilla();
        LivingAttributes.flushFabric();
        Spawns.flushFabricPlacements();
        GolemNetwork.flushCommonRegistrations();
        // Reported after the flushes, when every declare() has had its chance to match a
        // substitution.
        Substitutions.reportUnmatched();
        for (final ModEntry entry : entries) {
            entry.registered();
        }
        GolemCore.LOG.info("Mod entries registered: {}", names(entries));
    }

    /**
     * The Fabric entrypoint entries, grouped by mod and sorted so
     * dependencies come first.
     */
    private static List<ModEntry> fabricEntries() {
        final List<EntrypointContainer<ModEntry>> containers = FabricLoader.getInstance()
                .getEntrypointContainers(FABRIC_ENTRYPOINT, ModEntry.class);
        final Map<String, List<EntrypointContainer<ModEntry>>> byMod = new HashMap<>();
        final Map<String, ModMetadata> mods = new HashMap<>();
        // A mod with several entry classes keeps them in the loader's order within its group.
        for (final EntrypointContainer<ModEntry> container : containers) {
            final ModMetadata metadata = container.getProvider().getMetadata();
            mods.put(metadata.getId(), metadata);
            byMod.computeIfAbsent(metadata.getId(), unused -> new ArrayList<>()).add(container);
        }
        final List<ModEntry> entries = new ArrayList<>();
        for (final String id : dependencyOrder(mods)) {
            // This lookup never misses: dependencyOrder returns exactly the keys of mods, and
            // byMod is keyed by the same ids.
            for (final EntrypointContainer<ModEntry> container : byMod.get(id)) {
                entries.add(container.getEntrypoint());
            }
        }
        return entries;
    }

    /**
     * Dependency-before-dependent order over the mods that declare
     * entries (ties broken alphabetically). A dependency cycle between
     * entry mods is broken by starting the alphabetically first remaining
     * mod, with an error logged, and every mod still starts.
     */
    private static List<String> dependencyOrder(final Map<String, ModMetadata> mods) {
        // TreeMap and TreeSet make the walk alphabetical, so ties resolve by mod id and the order
        // is the same on every launch.
        final Map<String, Set<String>> waitsFor = new TreeMap<>();
        for (final Map.Entry<String, ModMetadata> mod : mods.entrySet()) {
            final Set<String> dependencies = new TreeSet<>();
            for (final ModDependency dependency : mod.getValue().getDependencies()) {
                final var kind = dependency.getKind();
                // Other kinds, such as breaks or conflicts, express no load order, so only these
                // three count.
                final boolean ordering = kind == ModDependency.Kind.DEPENDS
                        || kind == ModDependency.Kind.RECOMMENDS
                        || kind == ModDependency.Kind.SUGGESTS;
                final String other = dependency.getModId();
                // Dependencies on mods without entries, and self-dependencies, are dropped.
                // Neither could ever appear in order before the mod itself.
                if (ordering && mods.containsKey(other) && !other.equals(mod.getKey())) {
                    dependencies.add(other);
                }
            }
            waitsFor.put(mod.getKey(), dependencies);
        }
        final List<String> order = new ArrayList<>();
        while (!waitsFor.isEmpty()) {
            String next = null;
            for (final Map.Entry<String, Set<String>> mod : waitsFor.entrySet()) {
                // A mod is ready once all its kept dependencies are placed. Example: with a
                // waiting on c and b, c waiting on nothing, the order is b, c, a.
                if (order.containsAll(mod.getValue())) {
                    next = mod.getKey();
                    break;
                }
            }
            if (next == null) { // every remaining mod waits on another: a cycle
                // Picks the first TreeMap key, the alphabetically first remaining mod. Its unmet
                // dependencies are placed after it.
                next = waitsFor.keySet().iterator().next();
                GolemCore.LOG.error("Mod entries of {} depend on each other; starting {} first", waitsFor.keySet(), next);
            }
            order.add(next);
            waitsFor.remove(next);
        }
        return order;
    }
}
