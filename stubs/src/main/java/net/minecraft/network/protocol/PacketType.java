// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.PacketType, only what Golem Core uses.
package net.minecraft.network.protocol;

public record PacketType<T extends Packet<?>>(PacketFlow flow, String id) {
}
