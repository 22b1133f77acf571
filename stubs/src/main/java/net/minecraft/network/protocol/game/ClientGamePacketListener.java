// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.ClientGamePacketListener, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client side of the play protocol. */
public interface ClientGamePacketListener extends PacketListener {
}
