// Stand-in for Minecraft 26.1: net.minecraft.world.clock.WorldClock, only what Golem Core uses.
package net.minecraft.world.clock;

/** A clock a dimension's day runs on. */
public record WorldClock(String name) {
}
