// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerGamePacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
