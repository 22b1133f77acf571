// Stand-in for Minecraft 26.1: net.minecraft.world.level.pathfinder.PathType, only what Golem Core uses.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WATER,
    LAVA
}
