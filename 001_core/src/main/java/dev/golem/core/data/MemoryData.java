/*
 * Implements the DataOut/DataIn layer over a plain map from keys to Java objects, so save and load
 * code can run without tags, codecs or registries. The writer and the reader are thin records over
 * the same MemoryData, so whatever a writer puts is visible at once to a reader of that instance.
 * Child scopes are nested MemoryData instances, and child lists are Java lists of them.
 * Inventories reaches the backing instance through Access so it can store item lists whole under
 * "Items".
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
 * In-memory {@link DataOut}/{@link DataIn} — values held in a map, codecs
 * ignored, no IO, no registry.
 *
 * Values are stored and returned by reference, except int arrays (cloned) and
 * item lists (copied stack by stack). Build values with {@link #writer()},
 * pull them with {@link #reader()}.
 */
final class MemoryData {

    /**
     * Holds every key of this scope. A second put under the same key replaces the first value,
     * including a child scope.
     */
    private final Map<String, Object> values = new HashMap<>();

    /** The writer role, to hand to {@code save} code. */
    DataOut writer() {
        // Each call makes a new record, but every record shares this instance's map.
        return new Writer(this);
    }

    /** The reader role. Mutating values returned by {@code read} mutates the
     *  stored values too. */
    DataIn reader() {
        return new Reader(this);
    }

    /** Stores copies of {@code stacks} under {@code "Items"}; an all-empty list
     *  is skipped unless {@code alsoWhenEmpty}. */
    void saveItems(final NonNullList<ItemStack> stacks, final boolean alsoWhenEmpty) {
        // Example: three empty stacks with alsoWhenEmpty false store nothing and leave any earlier
        // "Items" value in place. If one of the three stacks is non-empty, all three are stored as
        // an unmodifiable list.
        if (alsoWhenEmpty || stacks.stream().anyMatch(stack -> !stack.isEmpty())) {
            values.put("Items", stacks.stream().map(ItemStack::copy).toList());
        }
    }

    /** Copies the stored {@code "Items"} stacks into {@code stacks}, as far as both reach. */
    void loadItems(final NonNullList<ItemStack> stacks) {
        // Returns without touching stacks when nothing was saved or when "Items" holds something
        // other than a list, such as a value put there by putString.
        if (!(values.get("Items") instanceof List<?> saved)) {
            return;
        }

        // The loop is bounded by both sizes. Loading 27 saved stacks into 9 slots fills slots 0–8
        // only, and loading them into 36 slots leaves slots 27–35 as they were. Saved entries that
        // are not stacks are skipped.
        for (int index = 0; index < stacks.size() && index < saved.size(); index++) {
            if (saved.get(index) instanceof ItemStack stack) {
                stacks.set(index, stack.copy());
            }
        }
    }

    private record Writer(MemoryData data) implements DataOut, Access {

        @Override
        public void putBoolean(final String key, final boolean value) {
            data.values.put(key, value);
        }

        @Override
        public void putByte(final String key, final byte value) {
            data.values.put(key, value);
        }

        @Override
        public void putShort(final String key, final short value) {
            data.values.put(key, value);
        }

        @Override
        public void putInt(final String key, final int value) {
            data.values.put(key, value);
        }

        @Override
        public void putLong(final String key, final long value) {
            data.values.put(key, value);
        }

        @Override
        public void putFloat(final String key, final float value) {
            data.values.put(key, value);
        }

        @Override
        public void putDouble(final String key, final double value) {
            data.values.put(key, value);
        }

        @Override
        public void putString(final String key, final String value) {
            data.values.put(key, value);
        }

        @Override
        public void putIntArray(final String key, final int[] value) {
            // Cloning keeps later changes to the caller's array away from the stored copy;
            // getIntArray clones again on the way out.
            data.values.put(key, value.clone());
        }

        @Override
        public <T> void store(final String key, final Codec<T> codec, final T value) {
            // The codec is never applied. The value is kept by reference, and read returns the
            // same object cast to the caller's type.
            data.values.put(key, value);
        }

        @Override
        public <T> void storeNullable(final String key, final Codec<T> codec, final T value) {
            // A null value leaves any earlier value under the key unchanged rather than removing
            // it.
            if (value != null) {
                data.values.put(key, value);
            }
        }

        @Override
        public DataOut child(final String key) {
            // Any earlier entry under key is replaced by this fresh empty scope, so calling child
            // twice with one key drops what the first writer wrote.
            MemoryData child = new MemoryData();
            data.values.put(key, child);
            return child.writer();
        }

        @Override
        public DataOut.ChildList childrenList(final String key) {
            List<MemoryData> children = new ArrayList<>();
            // The list is stored before any element exists. Each call of the returned adder
            // appends one child scope, so an adder that is never called leaves an empty list.
            data.values.put(key, children);
            return () -> {
                MemoryData child = new MemoryData();
                children.add(child);
                return child.writer();
            };
        }

        @Override
        public void discard(final String key) {
            data.values.remove(key);
        }
    }

    private record Reader(MemoryData data) implements DataIn, Access {

        @Override
        public boolean getBooleanOr(final String key, final boolean fallback) {
            // Only a Boolean matches, so a value put as byte 1 reads back as the fallback.
            return data.values.get(key) instanceof Boolean value ? value : fallback;
        }

        @Override
        public byte getByteOr(final String key, final byte fallback) {
            // Any stored Number is narrowed: an int 300 read here yields 44.
            return data.values.get(key) instanceof Number value ? value.byteValue() : fallback;
        }

        @Override
        public short getShortOr(final String key, final short fallback) {
            return data.values.get(key) instanceof Number value ? value.shortValue() : fallback;
        }

        @Override
        public int getIntOr(final String key, final int fallback) {
            // Wider or fractional numbers are narrowed by intValue, so a stored double 2.9 reads
            // back as 2.
            return data.values.get(key) instanceof Number value ? value.intValue() : fallback;
        }

        @Override
        public long getLongOr(final String key, final long fallback) {
            return data.values.get(key) instanceof Number value ? value.longValue() : fallback;
        }

        @Override
        public float getFloatOr(final String key, final float fallback) {
            return data.values.get(key) instanceof Number value ? value.floatValue() : fallback;
        }

        @Override
        public double getDoubleOr(final String key, final double fallback) {
            return data.values.get(key) instanceof Number value ? value.doubleValue() : fallback;
        }

        @Override
        public String getStringOr(final String key, final String fallback) {
            return data.values.get(key) instanceof String value ? value : fallback;
        }

        @Override
        public Optional<int[]> getIntArray(final String key) {
            return data.values.get(key) instanceof int[] value
                ? Optional.of(value.clone())
                : Optional.empty();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Optional<T> read(final String key, final Codec<T> codec) {
            // The cast is unchecked, so a value stored as another type fails with
            // ClassCastException only where the caller uses it.
            return Optional.ofNullable((T) data.values.get(key));
        }

        @Override
        public Optional<DataIn> child(final String key) {
            // Only a nested MemoryData counts as a child; a list made by childrenList under the
            // same key reads as absent.
            return data.values.get(key) instanceof MemoryData value
                ? Optional.of(value.reader())
                : Optional.empty();
        }

        @Override
        public DataIn childOrEmpty(final String key) {
            // The empty fallback scope is detached and is not stored under key.
            return child(key).orElseGet(() -> new MemoryData().reader());
        }

        @Override
        public List<DataIn> childrenListOrEmpty(final String key) {
            if (!(data.values.get(key) instanceof List<?> list)) {
                return List.of();
            }

            // List entries that are not MemoryData are dropped, and the remaining children keep
            // their insertion order.
            return list.stream()
                    .filter(MemoryData.class::isInstance)
                    .map(MemoryData.class::cast)
                    .map(MemoryData::reader)
                    .toList();
        }
    }

    /** Exposes the backing {@link MemoryData} so helpers can reach a
     *  {@code MemoryData} role's storage without knowing its concrete class. */
    interface Access {

        /**
         * Both Writer and Reader return the MemoryData they wrap.
         */
        MemoryData data();
    }
}
