// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.WorldGenSettings, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

public record WorldGenSettings(WorldOptions options) {
}
