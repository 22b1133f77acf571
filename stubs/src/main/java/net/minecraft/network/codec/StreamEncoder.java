// Stand-in for Minecraft 26.1: net.minecraft.network.codec.StreamEncoder, only what Golem Core uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
