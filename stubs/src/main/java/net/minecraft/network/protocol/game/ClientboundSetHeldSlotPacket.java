// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Tells the client which hotbar slot is selected. */
public record ClientboundSetHeldSlotPacket(int slot) implements Packet<ClientGamePacketListener> {
}
