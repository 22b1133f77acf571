// Stand-in for Minecraft 26.1: net.minecraft.util.Mth, only what Golem Core uses.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static long clamp(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int square(int value) {
        return value * value;
    }

    public static float square(float value) {
        return value * value;
    }

    public static double square(double value) {
        return value * value;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float sin(double value) {
        return (float) Math.sin(value);
    }

    /** The smallest power of two that is at least {@code value} (1 for values up to 1). */
    private static int smallestEncompassingPowerOfTwo(int value) {
        int n = value - 1;
        n |= n >> 1;
        n |= n >> 2;
        n |= n >> 4;
        n |= n >> 8;
        n |= n >> 16;
        return n + 1;
    }

    /** The number of bits needed to store values below {@code value}: ceil(log2(value)). */
    public static int ceillog2(int value) {
        int power = value <= 1 ? 1 : smallestEncompassingPowerOfTwo(value);
        return Integer.numberOfTrailingZeros(power);
    }
}
