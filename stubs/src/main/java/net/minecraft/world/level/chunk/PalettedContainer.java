// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.PalettedContainer, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

/** The values of a section's 16x16x16 cells; a cell never set holds none. */
public class PalettedContainer<T> {
    private final Object[] values = new Object[4096];

    @SuppressWarnings("unchecked")
    public T getAndSet(int x, int y, int z, T value) {
        int index = (y << 8) | (z << 4) | x;
        T old = (T) values[index];
        values[index] = value;
        return old;
    }

    /** Each distinct value held, as the palette lists them. */
    @SuppressWarnings("unchecked")
    public void getAll(Consumer<T> consumer) {
        Arrays.stream(values).filter(Objects::nonNull).distinct().forEach(value -> consumer.accept((T) value));
    }
}
