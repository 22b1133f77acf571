// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerConfigurationPacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;

public class ServerConfigurationPacketListenerImpl implements PacketListener {
    private final Connection connection;

    public ServerConfigurationPacketListenerImpl(Connection connection) {
        this.connection = connection;
        connection.setListener(this);
    }

    public Connection getConnection() {
        return connection;
    }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }
}
