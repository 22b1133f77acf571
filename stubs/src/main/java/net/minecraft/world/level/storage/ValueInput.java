// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.ValueInput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

/** Where saved data is read from, by key. */
public interface ValueInput {
    String getStringOr(String key, String fallback);

    double getDoubleOr(String key, double fallback);

    /** Empty when the key is missing or the codec cannot decode it. */
    <T> Optional<T> read(String key, Codec<T> codec);
}
