package dev.golem.core.data;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

/** Write side over a root compound and its nested children; the twin of {@link DataIn}. */
public interface DataOut {
    void putBoolean(String key, boolean value);

    void putByte(String key, byte value);

    void putShort(String key, short value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putIntArray(String key, int[] values);

    <T> void store(String key, Codec<T> codec, T value);

    <T> void storeNullable(String key, Codec<T> codec, @Nullable T value);

    DataOut child(String key);

    ChildList childrenList(String key);

    void discard(String key);

    /** A list of child compounds under one key; each call appends one more child. */
    @FunctionalInterface
    interface ChildList {
        DataOut addChild();
    }
}
