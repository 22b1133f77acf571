// Stand-in for Minecraft 26.1: net.minecraft.core.component.DataComponentGetter, only what Golem Core uses.
package net.minecraft.core.component;

/** Reads components by type. */
public interface DataComponentGetter {
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }
}
