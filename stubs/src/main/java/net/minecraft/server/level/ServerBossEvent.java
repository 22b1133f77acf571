// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerBossEvent, only what Golem Core uses.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
    private final java.util.Set<ServerPlayer> players = new java.util.LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    public java.util.Collection<ServerPlayer> getPlayers() {
        return java.util.List.copyOf(players);
    }
}
