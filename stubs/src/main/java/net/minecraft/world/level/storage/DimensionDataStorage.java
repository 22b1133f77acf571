// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.DimensionDataStorage, only what Golem Core uses.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** A level's saved data, kept by id for the level's life. */
public class DimensionDataStorage {
    private final Map<Identifier, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().get());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T get(SavedDataType<T> type) {
        return (T) cache.get(type.id());
    }

    public synchronized void set(SavedDataType<?> type, SavedData data) {
        cache.put(type.id(), data);
    }
}
