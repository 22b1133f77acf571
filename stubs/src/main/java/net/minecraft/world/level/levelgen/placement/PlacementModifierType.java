// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.placement.PlacementModifierType, only what Golem Core uses.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

/** A registered kind of PlacementModifier: its codec. */
@FunctionalInterface
public interface PlacementModifierType<P extends PlacementModifier> {
    MapCodec<P> codec();
}
