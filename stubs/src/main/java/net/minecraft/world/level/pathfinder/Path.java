// Stand-in for Minecraft 26.1: net.minecraft.world.level.pathfinder.Path, only what Golem Core uses.
package net.minecraft.world.level.pathfinder;

public class Path {
}
