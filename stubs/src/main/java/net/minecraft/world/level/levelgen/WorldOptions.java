// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.WorldOptions, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
}
