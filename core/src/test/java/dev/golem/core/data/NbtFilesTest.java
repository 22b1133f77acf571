/*
 * Tests that NbtFiles writes and reads compressed tags unchanged, and that its list and element
 * readers fall back on missing or mismatched data. A list mixing an int and a string is read back
 * by index. A wrong type gives 0 for intAt, an index past the end gives "" for stringAt, and list
 * on a non-list key is empty.
 */
package dev.golem.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

import org.junit.jupiter.api.Test;

class NbtFilesTest {
    @Test
    void compressedFilesRoundTripAndListReadsFallBack() throws IOException {
        CompoundTag tag = new CompoundTag();
        tag.putInt("count", 5);
        ListTag list = new ListTag();
        list.add(IntTag.valueOf(3));
        list.add(StringTag.valueOf("x"));
        tag.put("list", list);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NbtFiles.writeCompressed(tag, out);
        CompoundTag read = NbtFiles.readCompressed(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(tag, read);

        ListTag readList = NbtFiles.list(read, "list");
        assertEquals(3, NbtFiles.intAt(readList, 0));
        // Element 1 is the string "x", so intAt falls back to 0.
        assertEquals(0, NbtFiles.intAt(readList, 1));
        assertEquals("x", NbtFiles.stringAt(readList, 1));
        // Index 5 is past the two elements and reads as "".
        assertEquals("", NbtFiles.stringAt(readList, 5));
        // "count" holds an int, not a list, so an empty list comes back.
        assertTrue(NbtFiles.list(read, "count").isEmpty());
        assertTrue(Tags.hasInt(read, "count"));
        assertFalse(Tags.hasInt(read, "missing"));
    }
}
