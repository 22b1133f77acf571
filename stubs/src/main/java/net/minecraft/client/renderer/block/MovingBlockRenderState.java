// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.block.MovingBlockRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jspecify.annotations.Nullable;

/** What a moving block is drawn from; filled in by its owner. */
public class MovingBlockRenderState {
    public @Nullable BlockState blockState;
    public @Nullable BlockPos blockPos;
    public @Nullable BlockPos randomSeedPos;
    public @Nullable Holder<Biome> biome;
    public @Nullable CardinalLighting cardinalLighting;
    public @Nullable LevelLightEngine lightEngine;
}
