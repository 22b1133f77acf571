package dev.golem.core.data;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** CompoundTag reads through the `*Or` accessors and other small helpers. */
public final class Tags {
    private Tags() {}

    public static int getIntOr(CompoundTag tag, String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    public static long getLongOr(CompoundTag tag, String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }

    public static float getFloatOr(CompoundTag tag, String key, float fallback) {
        return tag.getFloatOr(key, fallback);
    }

    public static double getDoubleOr(CompoundTag tag, String key, double fallback) {
        return tag.getDoubleOr(key, fallback);
    }

    public static boolean getBooleanOr(CompoundTag tag, String key, boolean fallback) {
        return tag.getBooleanOr(key, fallback);
    }

    public static byte getByteOr(CompoundTag tag, String key, byte fallback) {
        return tag.getByteOr(key, fallback);
    }

    public static String getStringOr(CompoundTag tag, String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    /** Whether the tag holds an int under {@code key} — the `*Or` accessors fold absence into a fallback. */
    public static boolean hasInt(CompoundTag tag, String key) {
        // getInt returns an Optional, and isPresent tells a stored value apart from absence.
        return tag.getInt(key).isPresent();
    }

    /** Whether the tag holds a double under {@code key}. The double case of {@link #hasInt}. */
    public static boolean hasDouble(CompoundTag tag, String key) {
        return tag.getDouble(key).isPresent();
    }

    public static int[] getIntArrayOr(CompoundTag tag, String key, int[] fallback) {
        // The fallback array is returned itself, not a copy.
        return tag.getIntArray(key).orElse(fallback);
    }

    public static Set<String> keys(CompoundTag tag) {
        // This is the tag's own key set, and forEach iterates it directly, so visit should not add
        // or remove keys.
        return tag.keySet();
    }

    public static ListTag getListOrEmpty(CompoundTag tag, String key) {
        return tag.getListOrEmpty(key);
    }

    public static CompoundTag getCompoundOrEmpty(ListTag list, int index) {
        return list.getCompoundOrEmpty(index);
    }

    public static boolean contains(CompoundTag tag, String key) {
        return tag.contains(key);
    }

    /** Iterates every entry; {@code visit} receives the key and non-null value. */
    public static void forEach(CompoundTag tag, BiConsumer<String, Tag> visit) {
        for (String key : keys(tag)) {
            Tag value = tag.get(key);
            // The null check keeps visit from ever receiving a null value.
            if (value != null) visit.accept(key, value);
        }
    }

    private static final int TAG_ANY_NUMERIC = 99;
    private static final int TAG_STRING = 8;
    private static final int TAG_INT_ARRAY = 11;
}
