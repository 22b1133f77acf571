// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.builders.UVPair, only what Golem Core uses.
package net.minecraft.client.model.geom.builders;

public record UVPair(float u, float v) {
    /** u in the high 32 bits, v in the low. */
    public static long pack(float u, float v) {
        return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL;
    }

    public static float unpackU(long packed) {
        return Float.intBitsToFloat((int) (packed >>> 32));
    }

    public static float unpackV(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
