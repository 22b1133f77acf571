// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.PacketFlow, only what Golem Core uses.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
