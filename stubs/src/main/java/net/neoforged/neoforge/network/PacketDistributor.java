// Stand-in for NeoForge: net.neoforged.neoforge.network.PacketDistributor, only what Golem Core uses.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
