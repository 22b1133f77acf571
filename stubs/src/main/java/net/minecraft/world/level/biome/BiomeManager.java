// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.BiomeManager, only what Golem Core uses.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
