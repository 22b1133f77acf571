// Stand-in for Minecraft 26.1: net.minecraft.stats.Stats, only what Golem Core uses.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final StatType<Identifier> CUSTOM = new StatType<>();
    public static final Identifier LEAVE_GAME = Identifier.withDefaultNamespace("leave_game");
    public static final Identifier PLAY_TIME = Identifier.withDefaultNamespace("play_time");

    private Stats() {
    }
}
