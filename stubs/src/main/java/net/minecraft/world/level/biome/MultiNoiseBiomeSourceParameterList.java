// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList, only what Golem Core uses.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSourceParameterList {
}
