package dev.golem.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import dev.golem.core.GolemCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;

import org.jspecify.annotations.Nullable;

/**
 * Platform implementation of {@link DataIn} backed by vanilla's NBT
 * ({@link CompoundTag}). Scalar reads check the stored tag type and fall back to the
 * given default otherwise. Codec reads decode from the stored node via {@link NbtOps}
 * (or {@link RegistryOps} when registries are present).
 *
 * <p>Note: NBT has no native boolean, so {@code getBooleanOr} probes for the byte tag.
 * This matches vanilla Minecraft's conventional form (bool written as byte 0/1).
 */
public final class TagDataIn implements DataIn {

    /**
     * NBT tag type ids passed to CompoundTag.contains(name, type). A key stored under any other
     * type counts as absent, so the getter returns the default instead of coercing.
     */
    private static final int TAG_BYTE = 1;
    private static final int TAG_SHORT = 2;
    private static final int TAG_INT = 3;
    private static final int TAG_LONG = 4;
    private static final int TAG_FLOAT = 5;
    private static final int TAG_DOUBLE = 6;
    private static final int TAG_STRING = 8;
    private static final int TAG_LIST = 9;
    private static final int TAG_COMPOUND = 10;
    private static final int TAG_INT_ARRAY = 11;

    private final CompoundTag tag;
    /**
     * Passed on to every child reader so nested codec reads keep the same registry context.
     */
    private final HolderLookup.@Nullable Provider registries;

    public TagDataIn(CompoundTag tag, HolderLookup.@Nullable Provider registries) {
        this.tag = tag;
        this.registries = registries;
    }

    /** The underlying NBT compound. */
    public CompoundTag tag() { return tag; }

    /** Holder lookup provider for registry-aware codec decoding; null outside a registry context. */
    public HolderLookup.@Nullable Provider registries() { return registries; }

    @Override public boolean getBooleanOr(String name, boolean dv) {
        // NBT has no boolean tag, so only a byte tag qualifies, and any nonzero byte reads as
        // true.
        return tag.contains(name, TAG_BYTE) ? tag.getBoolean(name) : dv;
    }

    @Override public byte getByteOr(String name, byte dv) {
        return tag.contains(name, TAG_BYTE) ? tag.getByte(name) : dv;
    }

    @Override public short getShortOr(String name, short dv) {
        return tag.contains(name, TAG_SHORT) ? tag.getShort(name) : dv;
    }

    @Override public int getIntOr(String name, int dv) {
        return tag.contains(name, TAG_INT) ? tag.getInt(name) : dv;
    }

    @Override public long getLongOr(String name, long dv) {
        return tag.contains(name, TAG_LONG) ? tag.getLong(name) : dv;
    }

    @Override public float getFloatOr(String name, float dv) {
        return tag.contains(name, TAG_FLOAT) ? tag.getFloat(name) : dv;
    }

    @Override public double getDoubleOr(String name, double dv) {
        return tag.contains(name, TAG_DOUBLE) ? tag.getDouble(name) : dv;
    }

    @Override public String getStringOr(String name, String dv) {
        return tag.contains(name, TAG_STRING) ? tag.getString(name) : dv;
    }

    @Override public Optional<int[]> getIntArray(String name) {
        return tag.contains(name, TAG_INT_ARRAY)
                ? Optional.of(tag.getIntArray(name))
                : Optional.empty();
    }

    /**
     * Decode the child node {@code name} through {@code codec} using this tag's ops
     * (NbtOps, or RegistryOps when registries are present). Errors are logged and
     * any partial result is returned.
     */
    @Override public <T> Optional<T> read(String name, Codec<T> codec) {
        // A missing key gives empty without logging. A present key of the wrong shape reaches the
        // codec and is logged as an error.
        if (!tag.contains(name)) return Optional.empty();
        // Returns the partial value if the codec produced one, otherwise empty.
        return codec.parse(ops(), tag.get(name))
                .resultOrPartial(err -> GolemCore.LOG.error("Failed to decode '{}': {}", name, err));
    }

    @Override public Optional<DataIn> child(String name) {
        return tag.contains(name, TAG_COMPOUND)
                ? Optional.of(new TagDataIn(tag.getCompound(name), registries))
                : Optional.empty();
    }

    /**
     * Always returns a reader. A missing or non-compound entry becomes a fresh empty compound, so
     * every read on it falls back to its default.
     */
    @Override public DataIn childOrEmpty(String name) {
        return new TagDataIn(
                tag.contains(name, TAG_COMPOUND) ? tag.getCompound(name) : new CompoundTag(),
                registries);
    }

    @Override public List<DataIn> childrenListOrEmpty(String name) {
        List<DataIn> out = new ArrayList<>();
        // A missing key or a non-list value yields an empty list, never null.
        if (!tag.contains(name, TAG_LIST)) return out;
        // Elements are requested as compounds, so a non-empty list of another element type yields
        // no children.
        ListTag list = tag.getList(name, TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            out.add(new TagDataIn(list.getCompound(i), registries));
        }
        return out;
    }

    /** Select ops: NbtOps plain, or RegistryOps when this tag carries a registry context. */
    private DynamicOps<Tag> ops() {
        // A new RegistryOps is built on every codec read.
        return registries != null
                ? RegistryOps.create(NbtOps.INSTANCE, registries)
                : NbtOps.INSTANCE;
    }

}
