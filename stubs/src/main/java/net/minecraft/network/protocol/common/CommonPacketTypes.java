// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.common.CommonPacketTypes, only what Golem Core uses.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.PacketType;

public class CommonPacketTypes {
    public static final PacketType<ClientboundCustomPayloadPacket> CLIENTBOUND_CUSTOM_PAYLOAD =
            new PacketType<>(PacketFlow.CLIENTBOUND, "custom_payload");
}
