// Stand-in for Minecraft 26.1: net.minecraft.util.RandomSource, only what Golem Core uses.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers, backed by java.util.Random. */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public void setSeed(long seed) {
                random.setSeed(seed);
            }
        };
    }

    int nextInt(int bound);

    /** Restarts the sequence from the seed. */
    default void setSeed(long seed) {
        throw new UnsupportedOperationException("This random source cannot be reseeded");
    }

    float nextFloat();

    /** A value in {@code min..max}, both included. */
    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }
}
