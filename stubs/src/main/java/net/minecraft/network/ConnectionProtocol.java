// Stand-in for Minecraft 26.1: net.minecraft.network.ConnectionProtocol, only what Golem Core uses.
package net.minecraft.network;

/** The phase of a connection a payload belongs to. */
public enum ConnectionProtocol {
    PLAY,
    CONFIGURATION
}
