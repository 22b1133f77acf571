// Stand-in for Minecraft 26.1: net.minecraft.network.codec.StreamDecoder, only what Golem Core uses.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
