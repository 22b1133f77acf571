// Stand-in for Minecraft 26.1: net.minecraft.world.level.redstone.Orientation, only what Golem Core uses.
package net.minecraft.world.level.redstone;

public class Orientation {
}
