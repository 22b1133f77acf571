// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientPacketListener, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

/** The client's end of its connection to a server. */
public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    public ClientPacketListener(Connection connection) {
        super(connection);
    }

    public Connection getConnection() {
        return connection;
    }

    private final java.util.List<PlayerInfo> onlinePlayers = new java.util.ArrayList<>();

    /** The tab list; the live list, which a host fills. */
    public java.util.Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    private final java.util.List<String> sentCommands = new java.util.ArrayList<>();

    /** Sends a command (without its slash) to the server; the stand-in keeps it. */
    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    public java.util.List<String> sentCommands() {
        return sentCommands;
    }
}
