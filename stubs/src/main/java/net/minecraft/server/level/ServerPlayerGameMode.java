// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerPlayerGameMode, only what Golem Core uses.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** A player's game mode. */
public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        boolean changed = this.gameType != gameType;
        this.gameType = gameType;
        return changed;
    }

    public boolean isCreative() {
        return gameType.isCreative();
    }
}
