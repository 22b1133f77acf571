// Stand-in for Minecraft 26.1: net.minecraft.network.FriendlyByteBuf, only what Golem Core uses.
package net.minecraft.network;

public class FriendlyByteBuf {
}
