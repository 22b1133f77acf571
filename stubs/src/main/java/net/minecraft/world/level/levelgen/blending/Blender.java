// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.blending.Blender, only what Golem Core uses.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
