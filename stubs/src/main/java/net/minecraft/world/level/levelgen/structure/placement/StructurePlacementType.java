// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType, only what Golem Core uses.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

/** A registered kind of StructurePlacement: its codec. */
@FunctionalInterface
public interface StructurePlacementType<P extends StructurePlacement> {
    MapCodec<P> codec();
}
