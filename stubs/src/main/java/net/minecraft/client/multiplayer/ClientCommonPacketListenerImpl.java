// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;

/** The client side of a connection, in configuration or in play. */
public abstract class ClientCommonPacketListenerImpl implements PacketListener {
    protected final Connection connection;

    protected ClientCommonPacketListenerImpl(Connection connection) {
        this.connection = connection;
    }
}
