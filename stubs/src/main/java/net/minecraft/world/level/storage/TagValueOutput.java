// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.TagValueOutput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/** A ValueOutput writing into a CompoundTag. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag output;

    private TagValueOutput(CompoundTag output) {
        this.output = output;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(new CompoundTag());
    }

    @Override
    public void putString(String key, String value) {
        output.putString(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        output.putDouble(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(tag -> output.put(key, tag));
    }

    public CompoundTag buildResult() {
        return output;
    }
}
