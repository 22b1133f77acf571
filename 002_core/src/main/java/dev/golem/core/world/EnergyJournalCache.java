package dev.golem.core.world;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * One journal per transaction key. A source without a transaction key gets a fresh journal on
 * every call.
 *
 * <p>Keys are held weakly and journals through a {@code WeakReference}, so the cache keeps
 * neither alive.
 */
final class EnergyJournalCache<J> {
    private final Map<Object, WeakReference<J>> journals = new WeakHashMap<>();

    J get(EnergySource source, Supplier<J> factory) {
        Object key = source.transactionKey();
        // Without a key there is nothing to share, so every call builds a new journal and nothing
        // is cached.
        if (key == null) return factory.get();
        WeakReference<J> cached = journals.get(key);
        // The journal may have been collected while its key is still live; in that case a new
        // journal replaces the stale reference.
        J journal = cached == null ? null : cached.get();
        if (journal == null) journals.put(key, new WeakReference<>(journal = factory.get()));
        return journal;
    }
}
