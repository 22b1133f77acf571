// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientLevel, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jspecify.annotations.Nullable;

/** The level as the client sees it. The stand-in has no biome source: biomes are unknown (null). */
public class ClientLevel extends Level {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public @Nullable Holder<Biome> getBiome(BlockPos pos) {
        return null;
    }

    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }

    private final java.util.List<net.minecraft.world.level.block.entity.BlockEntity> globallyRendered =
            new java.util.ArrayList<>();

    /** The block entities drawn wherever the camera is; keeps what the host adds. */
    public java.util.List<net.minecraft.world.level.block.entity.BlockEntity> getGloballyRenderedBlockEntities() {
        return globallyRendered;
    }

    private final net.minecraft.world.level.dimension.DimensionType dimensionType = new net.minecraft.world.level.dimension.DimensionType();

    public net.minecraft.world.level.dimension.DimensionType dimensionType() {
        return dimensionType;
    }

    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    /** Sets the state in the level and in its chunk, which the client's renderers read. */
    @Override
    public boolean setBlock(BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) {
            return false;
        }
        chunkSource.chunkAt(new net.minecraft.world.level.ChunkPos(pos)).setBlockState(pos, state);
        return true;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    /** The entities drawn this frame: every entity added. */
    public Iterable<net.minecraft.world.entity.Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
