package dev.golem.core.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** One ledger of debug lines contributed by mods.
 *
 * Each mod hands [register] a source that feeds its lines out; a reader collects all of
 * them through [collectInto]. */
public final class DebugLines {
    /** A contribution collector: feed out(line) for each line to show. */
    @FunctionalInterface
    public interface Source { void lines(Consumer<String> out); }

    private record Entry(String namespace, String path, Source source) {}
    private static final List<Entry> ENTRIES =
            new ArrayList<>();
    private static boolean hooked;

    private DebugLines() {}

    /** Register a mod's lines under a [namespace]:[path] key. */
    public static synchronized void register(String namespace, String path, Source source) {
        // Duplicate keys are allowed: registering the same key twice keeps both entries, and both
        // feed lines. The key plays no part in lookup.
        ENTRIES.add(new Entry(namespace, path, source));
    }

    /**
     * Copied under the lock so sources run outside it. A source that registers during collection
     * causes no ConcurrentModificationException and is picked up on the next call.
     */
    private static synchronized List<Entry> snapshot() {
        return List.copyOf(ENTRIES);
    }

    /** Feed every registered source's lines out, in registration order. */
    public static void collectInto(Consumer<String> out) {
        for (Entry entry : snapshot()) entry.source().lines(out);
    }

}
