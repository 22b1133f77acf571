// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerConfigurationPacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;

public class ServerConfigurationPacketListenerImpl implements ServerConfigurationPacketListener {
    private final Connection connection;

    /**
     * This stub takes only the connection; the game's constructor also takes the server and a
     * cookie.
     */
    public ServerConfigurationPacketListenerImpl(Connection connection) {
        this.connection = connection;
        connection.setListener(this);
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return connection.channels().contains(type.id());
    }

    @Override
    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }
}
