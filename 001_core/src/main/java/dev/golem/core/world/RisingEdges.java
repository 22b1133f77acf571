package dev.golem.core.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Tracks a rising-edge per element: toggling fires once as {@link #rise} flips an element's bit to
 * set, and not again until {@link #fall} clears it, so a held state latches across ticks instead of
 * re-firing each one.
 *
 * <p>The owner is held strongly, so an owner must be {@link #forget forgotten} when it goes away, or
 * its state stays in the map.
 *
 * @param <O> owner type, matched by identity
 */
final class RisingEdges<O> {
    /**
     * Keyed by identity, so two equal but distinct owners keep separate state. An owner has an
     * entry only while at least one id is up, because fall drops empty sets.
     */
    private final Map<O, LongOpenHashSet> up = new IdentityHashMap<>();

    /** Mark {@code id} as up for {@code owner}; {@code true} when it was not already up (fires). */
    boolean rise(O owner, long id) {
        // add returns false for an id already present, so a second rise without a fall in between
        // does not fire again.
        return this.up.computeIfAbsent(owner, o -> new LongOpenHashSet()).add(id);
    }

    /** Mark {@code id} as down for {@code owner}, dropping the owner once nothing is up for it. */
    void fall(O owner, long id) {
        LongOpenHashSet ids = this.up.get(owner);
        if (ids == null) {
            return;
        }
        ids.remove(id);
        // Dropping the emptied set keeps owners with nothing up out of the map and out of size().
        if (ids.isEmpty()) {
            this.up.remove(owner);
        }
    }

    /** Drop all state for {@code owner}. */
    void forget(O owner) {
        this.up.remove(owner);
    }

    /** Whether {@code id} is currently held up by {@code owner}. */
    boolean isUp(O owner, long id) {
        LongOpenHashSet ids = this.up.get(owner);
        return ids != null && ids.contains(id);
    }

    /** Total held elements across all owners (diagnostic). */
    int size() {
        int total = 0;
        for (LongOpenHashSet ids : this.up.values()) {
            total += ids.size();
        }
        return total;
    }
}
