// Stand-in for Minecraft 26.1 (with NeoForge's listener extension): net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener, only what Golem Core uses.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The server side of a connection in its configuration phase. */
public interface ServerConfigurationPacketListener extends PacketListener {
    /** Whether the client opened this payload's channel. */
    boolean hasChannel(CustomPacketPayload.Type<?> type);

    void disconnect(Component reason);
}
