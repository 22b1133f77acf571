// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.ValueOutput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where saved data is written, by key. */
public interface ValueOutput {
    void putString(String key, String value);

    void putDouble(String key, double value);

    /** Encodes the value with the codec; a value the codec cannot encode is left out. */
    <T> void store(String key, Codec<T> codec, T value);
}
