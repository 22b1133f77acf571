// Stand-in for Minecraft 26.1: net.minecraft.network.PacketListener, only what Golem Core uses.
package net.minecraft.network;

public interface PacketListener {
}
