// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.ClientboundGameEventPacket, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

/** A game state change sent to clients: which, and its value. */
public record ClientboundGameEventPacket(Type event, float param) implements Packet<PacketListener> {
    public static final Type START_RAINING = new Type(1);
    public static final Type STOP_RAINING = new Type(2);
    public static final Type RAIN_LEVEL_CHANGE = new Type(7);
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8);

    public record Type(int id) {
    }
}
