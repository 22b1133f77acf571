// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerConfigurationPacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

public class ServerConfigurationPacketListenerImpl {
}
