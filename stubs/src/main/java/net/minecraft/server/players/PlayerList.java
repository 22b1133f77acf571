// Stand-in for Minecraft 26.1: net.minecraft.server.players.PlayerList, only what Golem Core uses.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Joins a player: connects it, puts it in its level, syncs datapacks to it and posts the login event. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        player.level().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * The game's list also saves the player's data; this only drops it from the list and level.
     */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.level().removePlayer(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Sends the packet to every connected player in the dimension. */
    public void broadcastAll(Packet<?> packet, ResourceKey<Level> dimension) {
        for (ServerPlayer player : getPlayers()) {
            if (player.level().dimension() == dimension && player.connection != null) {
                player.connection.send(packet);
            }
        }
    }

    public int getPlayerCount() {
        return players.size();
    }

    /** The view distance in chunks, the default of 10. */
    public int getViewDistance() {
        // Fixed here; the game returns its configured view distance.
        return 10;
    }

    /**
     * The cookie is ignored; the game's list reads the player's profile and settings from it.
     */
    public void placeNewPlayer(Connection connection, ServerPlayer player, net.minecraft.server.network.CommonListenerCookie cookie) {
        placeNewPlayer(connection, player);
    }
}
