// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.ChunkAccess, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/** A chunk at some generation status. */
public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    /**
     * The stub fixes the lowest y at -64 with 24 sections, so y runs from -64 to 319; the game
     * takes these from the level's height.
     */
    private static final int MIN_Y = -64;
    private final LevelChunkSection[] sections = new LevelChunkSection[24];
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> states = new java.util.HashMap<>();
    private final java.util.Map<net.minecraft.world.level.levelgen.Heightmap.Types, net.minecraft.world.level.levelgen.Heightmap> heightmaps =
            new java.util.EnumMap<>(net.minecraft.world.level.levelgen.Heightmap.Types.class);
    private final java.util.List<net.minecraft.nbt.CompoundTag> pendingBlockEntities = new java.util.ArrayList<>();
    private boolean unsaved;

    {
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getMinY() {
        return MIN_Y;
    }

    /** The biome of the 4x4x4 cell at quart coordinates (absolute). */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        int section = Math.clamp((quartY << 2) - MIN_Y >> 4, 0, sections.length - 1);
        return sections[section].getNoiseBiome(quartX & 3, quartY & 3, quartZ & 3);
    }

    /** Sets every biome cell of the chunk from the resolver. */
    public void fillBiomesFromNoise(net.minecraft.world.level.biome.BiomeResolver resolver, net.minecraft.world.level.biome.Climate.Sampler sampler) {
        int minQuartX = chunkPos.getMinBlockX() >> 2;
        int minQuartZ = chunkPos.getMinBlockZ() >> 2;
        for (int index = 0; index < sections.length; index++) {
            int quartY = ((MIN_Y >> 4) + index) << 2;
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    for (int z = 0; z < 4; z++) {
                        sections[index].setNoiseBiome(x, y, z, resolver.getNoiseBiome(minQuartX + x, quartY + y, minQuartZ + z, sampler));
                    }
                }
            }
        }
    }

    public net.minecraft.world.level.block.state.BlockState setBlockState(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        unsaved = true;
        int section = (pos.getY() - MIN_Y) >> 4;
        if (section >= 0 && section < sections.length) {
            sections[section].setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        }
        return states.put(pos.immutable(), state);
    }

    /**
     * Reads the position map rather than the sections, so a state set above or below the 24
     * sections is still returned here; unset positions give air.
     */
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        return states.getOrDefault(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
    }

    public void setBlockEntityNbt(net.minecraft.nbt.CompoundTag tag) {
        pendingBlockEntities.add(tag);
    }

    public net.minecraft.world.level.levelgen.Heightmap getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new net.minecraft.world.level.levelgen.Heightmap());
    }

    public void markUnsaved() {
        unsaved = true;
    }

    public boolean isUnsaved() {
        return unsaved;
    }
}
