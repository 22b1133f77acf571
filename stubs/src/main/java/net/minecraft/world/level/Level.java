// Stand-in for Minecraft 26.1: net.minecraft.world.level.Level, only what Golem Core uses.
package net.minecraft.world.level;

public class Level {
}
