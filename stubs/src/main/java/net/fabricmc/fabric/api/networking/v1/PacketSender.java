// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.PacketSender, only what Golem Core uses.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PacketSender {
    void sendPacket(CustomPacketPayload payload);
}
