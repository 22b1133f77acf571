// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.RandomState, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
