// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.structure.StructureType, only what Golem Core uses.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A registered kind of Structure: its codec. */
@FunctionalInterface
public interface StructureType<P extends Structure> {
    MapCodec<P> codec();
}
