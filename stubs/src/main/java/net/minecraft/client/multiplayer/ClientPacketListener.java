// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientPacketListener, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

/** The client's end of its connection to a server. */
public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
