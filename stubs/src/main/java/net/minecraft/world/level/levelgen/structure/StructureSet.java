// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.structure.StructureSet, only what Golem Core uses.
package net.minecraft.world.level.levelgen.structure;

public class StructureSet {
}
