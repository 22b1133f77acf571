/*
 * Keeps written values in a string-keyed hash map as the objects they were written as, so a reader
 * over the same instance reads them back without any encoding step. Writer and Reader are records
 * over the same MemoryData, and both implement Access so the Inventories helper can call saveItems
 * and loadItems directly. A child is a nested instance stored under its key, and a child list is a
 * list of instances that grows each time the returned ChildList is called. Codec arguments are
 * ignored on both sides.
 */
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * An in-memory key-value store behind {@link DataOut}/{@link DataIn}: values are kept as the typed
 * objects they were written as, a child as a nested {@link MemoryData}, a child list as a list of them
 * and items as a list of stack copies.
 */
final class MemoryData {
    /**
     * One entry per key; a later write under the same key replaces the earlier value, even when it
     * changes kind, such as a child replaced by an int.
     */
    private final Map<String, Object> values = new HashMap<>();

    DataOut writer() {
        return new Writer(this);
    }

    DataIn reader() {
        return new Reader(this);
    }

    void saveItems(NonNullList<ItemStack> items, boolean alsoWhenEmpty) {
        // A zero-length list also counts as empty, because allMatch is true for no elements; when
        // "Items" is skipped, any earlier "Items" entry stays in place.
        boolean empty = items.stream().allMatch(ItemStack::isEmpty);
        // Stacks are copied so later changes to the caller's list don't reach the stored ones.
        if (alsoWhenEmpty || !empty) values.put("Items", items.stream().map(ItemStack::copy).toList());
    }

    void loadItems(NonNullList<ItemStack> items) {
        // Missing or non-list "Items" leaves the target untouched; with 3 saved stacks and 5
        // slots, slots 0 to 2 get copies and slots 3 and 4 keep their contents, while extra saved
        // entries are ignored.
        if (!(values.get("Items") instanceof List<?> saved)) return;
        for (int i = 0; i < items.size(); i++) {
            if (i < saved.size() && saved.get(i) instanceof ItemStack stack) items.set(i, stack.copy());
        }
    }

    /** Lets the Inventories helper reach the raw store. */
    interface Access {
        MemoryData data();
    }

    private record Writer(MemoryData data) implements DataOut, Access {
        public void putBoolean(String key, boolean value) { data.values.put(key, value); }

        public void putByte(String key, byte value) { data.values.put(key, value); }

        public void putShort(String key, short value) { data.values.put(key, value); }

        public void putInt(String key, int value) { data.values.put(key, value); }

        public void putLong(String key, long value) { data.values.put(key, value); }

        public void putFloat(String key, float value) { data.values.put(key, value); }

        public void putDouble(String key, double value) { data.values.put(key, value); }

        public void putString(String key, String value) { data.values.put(key, value); }

        /**
         * Cloned so later writes to the caller's array don't alter the stored value.
         */
        public void putIntArray(String key, int[] values) { data.values.put(key, values.clone()); }

        /**
         * The value object itself is stored; the codec is not used.
         */
        public <T> void store(String key, Codec<T> codec, T value) { data.values.put(key, value); }

        /**
         * A null value leaves any existing entry under the key unchanged instead of removing it.
         */
        public <T> void storeNullable(String key, Codec<T> codec, T value) {
            if (value != null) data.values.put(key, value);
        }

        /**
         * Replaces whatever was under the key with a fresh empty store; writes through the
         * returned writer land in that nested store.
         */
        public DataOut child(String key) {
            MemoryData child = new MemoryData();
            data.values.put(key, child);
            return child.writer();
        }

        /**
         * The list is stored under the key at once, so the key holds an empty list even if no
         * child is ever added.
         */
        public ChildList childrenList(String key) {
            List<MemoryData> children = new ArrayList<>();
            data.values.put(key, children);
            return () -> {
                MemoryData child = new MemoryData();
                children.add(child);
                return child.writer();
            };
        }

        public void discard(String key) { data.values.remove(key); }
    }

    private record Reader(MemoryData data) implements DataIn, Access {
        public boolean getBooleanOr(String key, boolean fallback) {
            // Only a stored Boolean counts; a number under the same key yields the fallback.
            return data.values.get(key) instanceof Boolean b ? b : fallback;
        }

        public byte getByteOr(String key, byte fallback) {
            // Any stored Number is accepted and narrowed, so an int 300 written with putInt reads
            // back here as 44.
            return data.values.get(key) instanceof Number n ? n.byteValue() : fallback;
        }

        public short getShortOr(String key, short fallback) {
            return data.values.get(key) instanceof Number n ? n.shortValue() : fallback;
        }

        public int getIntOr(String key, int fallback) {
            return data.values.get(key) instanceof Number n ? n.intValue() : fallback;
        }

        public long getLongOr(String key, long fallback) {
            return data.values.get(key) instanceof Number n ? n.longValue() : fallback;
        }

        public float getFloatOr(String key, float fallback) {
            return data.values.get(key) instanceof Number n ? n.floatValue() : fallback;
        }

        public double getDoubleOr(String key, double fallback) {
            return data.values.get(key) instanceof Number n ? n.doubleValue() : fallback;
        }

        public String getStringOr(String key, String fallback) {
            return data.values.get(key) instanceof String s ? s : fallback;
        }

        public Optional<int[]> getIntArray(String key) {
            // Cloned so the caller cannot change the stored array.
            return data.values.get(key) instanceof int[] array ? Optional.of(array.clone()) : Optional.empty();
        }

        @SuppressWarnings("unchecked")
        public <T> Optional<T> read(String key, Codec<T> codec) {
            // The cast is unchecked, so a stored object of another type is not rejected here; the
            // codec is not used.
            return Optional.ofNullable((T) data.values.get(key));
        }

        public Optional<DataIn> child(String key) {
            return data.values.get(key) instanceof MemoryData child
                    ? Optional.of(child.reader()) : Optional.empty();
        }

        public DataIn childOrEmpty(String key) {
            // A missing or non-child key gives a reader over a new empty store, so every getter
            // returns its fallback.
            return child(key).orElseGet(() -> new MemoryData().reader());
        }

        public List<DataIn> childrenListOrEmpty(String key) {
            // Entries that are not nested stores are dropped, so the result can be shorter than
            // the stored list.
            if (!(data.values.get(key) instanceof List<?> list)) return List.of();
            return list.stream()
                    .filter(MemoryData.class::isInstance)
                    .map(MemoryData.class::cast)
                    .map(MemoryData::reader)
                    .toList();
        }
    }
}
