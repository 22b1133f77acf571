package dev.golem.core.platform;

import dev.golem.core.GolemCore;
import dev.golem.core.registry.Substitutions;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts mod entries and runs their registered phase at common setup. The public surface is
 * {@link #start(ModEntry)}.
 */
public final class ModEntries {
    /**
     * Fabric's custom entrypoint key for Golem runtime entries.
     */
    public static final String FABRIC_ENTRYPOINT = "golemcore:entry";

    private static final List<ModEntry> STARTED = new ArrayList<>();
    /**
     * Set when the registered phase begins and guarded by STARTED's lock; from then on start
     * throws.
     */
    private static boolean registeredRan;

    private ModEntries() {
    }

    /** Run the entry's substitute and declare phases and queue it for the registered phase. */
    public static void start(ModEntry entry) {
        // Order is substitute, then declare, then queueing for the registered phase.
        entry.substitute();
        entry.declare();
        addStarted(entry);
    }

    /** Intentionally empty. */
    public static void ensureDeclared() {
    }

    private static void addStarted(ModEntry entry) {
        synchronized (STARTED) {
            // The entry's substitute and declare phases have already run when this throws.
            if (registeredRan) {
                throw new IllegalStateException(entry.getClass().getName() + " was started after common setup");
            }
            STARTED.add(entry);
        }
    }

    static void runRegistered() {
        List<ModEntry> entries;
        synchronized (STARTED) {
            registeredRan = true;
            // Snapshot taken under the lock, so the registered phases run outside it.
            entries = List.copyOf(STARTED);
        }
        // Unmatched substitutions are reported before any entry's registered phase runs.
        Substitutions.reportUnmatched();
        for (var entry : entries) {
            entry.registered();
        }
        GolemCore.LOG.info("Mod entries registered: {}", names(entries));
    }

    private static List<String> names(List<ModEntry> entries) {
        List<String> names = new ArrayList<>();
        for (var entry : entries) {
            names.add(entry.getClass().getName());
        }
        return names;
    }
}
