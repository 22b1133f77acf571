// Stand-in for Minecraft 26.1: net.minecraft.server.network.Filterable, only what Golem Core uses.
package net.minecraft.server.network;

import java.util.Optional;

/** A text and, for players with the filter on, its filtered form. */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }
}
