// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.ValueOutput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where saved data is written, by key. */
public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putByte(String key, byte value);

    void putShort(String key, short value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putIntArray(String key, int[] value);

    /** As store, but a null value writes nothing. */
    <T> void storeNullable(String key, Codec<T> codec, T value);

    /** A new child compound under the key. */
    ValueOutput child(String key);

    /** A new list of child compounds under the key. */
    ValueOutputList childrenList(String key);

    void discard(String key);

    /** Appends children to one list. */
    interface ValueOutputList {
        ValueOutput addChild();
    }

    void putString(String key, String value);

    void putDouble(String key, double value);

    /** Encodes the value with the codec; a value the codec cannot encode is left out. */
    <T> void store(String key, Codec<T> codec, T value);
}
