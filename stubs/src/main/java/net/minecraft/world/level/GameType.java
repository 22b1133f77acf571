// Stand-in for Minecraft 26.1: net.minecraft.world.level.GameType, only what Golem Core uses.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    /** Adventure and spectator players may not break or place blocks freely. */
    public boolean isBlockPlacingRestricted() {
        return this == ADVENTURE || this == SPECTATOR;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }
}
