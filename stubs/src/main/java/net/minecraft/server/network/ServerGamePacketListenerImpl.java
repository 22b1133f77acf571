// Stand-in for Minecraft 26.1: net.minecraft.server.network.ServerGamePacketListenerImpl, only what Golem Core uses.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        super(connection);
        this.player = player;
        connection.setListener(this);
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    /** Whether the client opened this payload's channel. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return connection.channels().contains(type.id());
    }

    private int aboveGroundTickCount;

    /** Forgets how long the player has floated, so the flying kick starts counting again. */
    public void resetFlyingTicks() {
        aboveGroundTickCount = 0;
    }

    public ServerGamePacketListenerImpl(net.minecraft.server.MinecraftServer server, Connection connection, ServerPlayer player,
            CommonListenerCookie cookie) {
        this(connection, player);
    }
}
