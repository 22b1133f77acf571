// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** The text shown above the hotbar. */
public record ClientboundSetActionBarTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
