// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

/** The client side of the configuration phase. */
public class ClientConfigurationPacketListenerImpl extends ClientCommonPacketListenerImpl {
    public ClientConfigurationPacketListenerImpl(Connection connection) {
        super(connection);
    }
}
