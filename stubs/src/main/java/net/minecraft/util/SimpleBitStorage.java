// Stand-in for Minecraft 26.1: net.minecraft.util.SimpleBitStorage, only what Golem Core uses.
package net.minecraft.util;

/** Fixed-width values packed into longs, a whole number of values per long (none spans two longs). */
public class SimpleBitStorage {
    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;

    public SimpleBitStorage(int bits, int size, long[] data) {
        if (bits < 1 || bits > 32) {
            throw new IllegalArgumentException("Bits out of range: " + bits);
        }
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int expected = (size + valuesPerLong - 1) / valuesPerLong;
        if (data.length != expected) {
            throw new IllegalArgumentException("Invalid length given for storage, got: " + data.length + " but expected: " + expected);
        }
        this.data = data;
    }

    public int get(int index) {
        long cell = data[cellIndex(index)];
        return (int) (cell >> bitOffset(index) & mask);
    }

    private int cellIndex(int index) {
        if (index < 0 || index >= size) {
            // An index outside 0..size-1 throws IndexOutOfBoundsException here, where the game's
            // storage fails the same check with IllegalArgumentException.
            throw new IndexOutOfBoundsException(index);
        }
        return index / valuesPerLong;
    }

    private int bitOffset(int index) {
        return (index - index / valuesPerLong * valuesPerLong) * bits;
    }
}
