// Stand-in for Minecraft 26.1: net.minecraft.stats.ServerStatsCounter, only what Golem Core uses.
package net.minecraft.stats;

public class ServerStatsCounter {
}
