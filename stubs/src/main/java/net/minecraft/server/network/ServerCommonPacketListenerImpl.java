// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerCommonPacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;

/** The server side of a connection, in configuration or in play. */
public abstract class ServerCommonPacketListenerImpl implements PacketListener {
    protected final Connection connection;

    protected ServerCommonPacketListenerImpl(Connection connection) {
        this.connection = connection;
    }
}
