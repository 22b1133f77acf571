// Stand-in for Minecraft 26.1: net.minecraft.network.Connection, only what Golem Core uses.
package net.minecraft.network;

public class Connection {
}
