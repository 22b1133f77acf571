// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.Heightmap, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static class Types {
    }
}
