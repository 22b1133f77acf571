// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.placement.PlacementModifier, only what Golem Core uses.
package net.minecraft.world.level.levelgen.placement;

public class PlacementModifier {
}
