// Stand-in for Minecraft 26.1: net.minecraft.stats.ServerStatsCounter, only what Golem Core uses.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/** A player's stat values; unset stats read 0. */
public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> stats = new ConcurrentHashMap<>();

    public int getValue(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    public void setValue(Player player, Stat<?> stat, int value) {
        stats.put(stat, value);
    }
}
