// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.ValueInput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

/** Where saved data is read from, by key. */
public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    byte getByteOr(String key, byte fallback);

    int getShortOr(String key, short fallback);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    Optional<int[]> getIntArray(String key);

    Optional<ValueInput> child(String key);

    /** The child, or an empty input when it is missing. */
    ValueInput childOrEmpty(String key);

    ValueInputList childrenListOrEmpty(String key);

    /** A list of child inputs. */
    interface ValueInputList extends Iterable<ValueInput> {
    }

    String getStringOr(String key, String fallback);

    double getDoubleOr(String key, double fallback);

    /** Empty when the key is missing or the codec cannot decode it. */
    <T> Optional<T> read(String key, Codec<T> codec);
}
