// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.WorldDimensions, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Lifecycle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

/** The dimensions a world is made of. */
public class WorldDimensions {
    private static Lifecycle checkStability(ResourceKey<LevelStem> key, LevelStem stem) {
        return Lifecycle.stable();
    }
}
