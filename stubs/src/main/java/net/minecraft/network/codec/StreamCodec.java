// Stand-in for Minecraft 26.1: net.minecraft.network.codec.StreamCodec, only what Golem Core uses.
package net.minecraft.network.codec;

public class StreamCodec<T, U> {
}
