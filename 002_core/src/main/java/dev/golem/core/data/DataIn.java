/*
 * Read view over saved data: typed getters return the value under a key or the given default, and
 * child lookups give nested views of the same kind.
 */
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;

/** Read side over a root compound and its nested children. */
public interface DataIn {
    boolean getBooleanOr(String key, boolean defaultValue);

    byte getByteOr(String key, byte defaultValue);

    short getShortOr(String key, short defaultValue);

    int getIntOr(String key, int defaultValue);

    long getLongOr(String key, long defaultValue);

    float getFloatOr(String key, float defaultValue);

    double getDoubleOr(String key, double defaultValue);

    String getStringOr(String key, String defaultValue);

    Optional<int[]> getIntArray(String key);

    default int[] getIntArrayOr(String name, int[] defaultValue) {
        // When the key has no int array, the passed default array itself is returned, not a copy.
        return this.getIntArray(name).orElse(defaultValue);
    }

    <T> Optional<T> read(String key, Codec<T> codec);

    /**
     * Empty when the key has no child; childOrEmpty instead always returns a DataIn.
     */
    Optional<DataIn> child(String key);

    DataIn childOrEmpty(String key);

    List<DataIn> childrenListOrEmpty(String key);
}
