// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket, only what Golem Core uses.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<PacketListener> {
}
