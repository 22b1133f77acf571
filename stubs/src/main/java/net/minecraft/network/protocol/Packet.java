// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.Packet, only what Golem Core uses.
package net.minecraft.network.protocol;

public class Packet<T> {
}
