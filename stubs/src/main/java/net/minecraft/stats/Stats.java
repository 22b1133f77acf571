// Stand-in for Minecraft 26.1: net.minecraft.stats.Stats, only what Golem Core uses.
package net.minecraft.stats;

public class Stats {
}
