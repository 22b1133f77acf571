package dev.golem.core.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** NBT I/O and reading helpers over vanilla NbtIo. */
public final class NbtFiles {
    private NbtFiles() {}

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        // unlimitedHeap puts no cap on how much the decompressed tag may allocate.
        return NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        NbtIo.writeCompressed(tag, out);
    }

    /** The ListTag stored under {@code key}, or an empty one when it is missing or not a list. */
    public static ListTag list(CompoundTag tag, String key) {
        // The empty ListTag is not attached to {@code tag}, so adding to it does not change the
        // tag.
        return tag.get(key) instanceof ListTag list ? list : new ListTag();
    }

    /** The numeric value at {@code index} of a list of numbers, or 0. */
    public static int intAt(ListTag list, int index) {
        // An out-of-range index, negative included, returns 0 instead of throwing.
        if (index < 0 || index >= list.size()) return 0;
        Tag element = list.get(index);
        // Non-numeric elements give 0. Numeric ones are narrowed by intValue, so a long or double
        // loses range or fraction.
        return element instanceof NumericTag number ? number.intValue() : 0;
    }

    /** The string at {@code index} of a list of strings, or empty. */
    public static String stringAt(ListTag list, int index) {
        if (index < 0 || index >= list.size()) return "";
        Tag element = list.get(index);
        return switch (element) {
            case StringTag tag -> tag.value();
            // A non-string element gives "", the same as an out-of-range index.
            default -> "";
        };
    }

    /** The direct child compound stored under {@code key}, or null. */
    public static CompoundTag compoundOrNull(CompoundTag tag, String key) {
        return tag.get(key) instanceof CompoundTag compound ? compound : null;
    }
}
