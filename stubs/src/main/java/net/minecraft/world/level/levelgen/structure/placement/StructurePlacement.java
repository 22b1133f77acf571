// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement, only what Golem Core uses.
package net.minecraft.world.level.levelgen.structure.placement;

public class StructurePlacement {
}
