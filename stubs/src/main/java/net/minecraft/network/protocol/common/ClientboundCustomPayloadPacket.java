// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket, only what Golem Core uses.
package net.minecraft.network.protocol.common;

public class ClientboundCustomPayloadPacket {
}
