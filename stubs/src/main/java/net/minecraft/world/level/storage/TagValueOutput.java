// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.TagValueOutput, only what Golem Core uses.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/** A ValueOutput writing into a CompoundTag. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag output;

    private TagValueOutput(CompoundTag output) {
        this.output = output;
    }

    /**
     * Both factories ignore their arguments. In vanilla, the context version encodes with
     * registry-aware ops, and both report encode problems to the reporter. This stub's store uses
     * plain NbtOps and silently leaves out a value that fails.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(new CompoundTag());
    }

    @Override
    public void putBoolean(String key, boolean value) {
        output.putBoolean(key, value);
    }

    @Override
    public void putByte(String key, byte value) {
        output.putByte(key, value);
    }

    @Override
    public void putShort(String key, short value) {
        output.putShort(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        output.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        output.putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        output.putFloat(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        output.putIntArray(key, value);
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return () -> {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new TagValueOutput(child);
        };
    }

    @Override
    public void discard(String key) {
        output.remove(key);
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
