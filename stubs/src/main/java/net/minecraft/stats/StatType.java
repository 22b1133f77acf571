// Stand-in for Minecraft 26.1: net.minecraft.stats.StatType, only what Golem Core uses.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One stat per value, made on first ask and then reused. */
public final class StatType<T> {
    private final Map<T, Stat<T>> map = new ConcurrentHashMap<>();

    public Stat<T> get(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(v));
    }
}
