// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.Biome, only what Golem Core uses.
package net.minecraft.world.level.biome;

public class Biome {
}
