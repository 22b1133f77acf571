package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * A Golem {@link ChunkGenerator}: terrain comes from {@link #fill}, {@link #carve} and
 * {@link #surface}. The level's seed is learnt in {@link ChunkGenerator#createState} (or
 * {@link #useSeed}) and read through {@link #seed()}; a {@link CompatBiomeSource} biome source
 * is handed the same seed.
 */
public abstract class CompatChunkGenerator extends ChunkGenerator {

    /** Set by {@link #createState} or {@link #useSeed}. */
    private volatile long seed;
    /**
     * Zero is a valid seed, so this flag, not the seed's value, tells whether a seed was set. Both
     * fields are volatile because they are written and read from different calls.
     */
    private volatile boolean seeded;

    protected CompatChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    /** The codec returned from {@link #codec()}. */
    protected abstract MapCodec<? extends ChunkGenerator> mapCodec();

    protected final MapCodec<? extends ChunkGenerator> codec() {
        return mapCodec();
    }

    @Override
    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets,
                                                    RandomState randomState, long seed) {
        // The seed is written before the flag. A thread that sees seeded true through the volatile
        // read also sees this seed.
        this.seed = seed;
        this.seeded = true;
        // The biome source gets the same seed before super builds the structure state.
        if (getBiomeSource() instanceof CompatBiomeSource biomes) {
            biomes.useSeed(seed);
        }
        return super.createState(structureSets, randomState, seed);
    }

    /**
     * Sets the seed of the level being generated and hands it on to the
     * {@linkplain #getBiomeSource() biome source} when that is a {@link CompatBiomeSource}.
     */
    public CompatChunkGenerator useSeed(long seed) {
        // Same steps and order as createState, so either path leaves the generator and biome
        // source in step.
        this.seed = seed;
        this.seeded = true;
        if (getBiomeSource() instanceof CompatBiomeSource biomes) {
            biomes.useSeed(seed);
        }
        return this;
    }

    /**
     * The seed of the level being generated.
     *
     * @throws IllegalStateException if no seed has been set yet
     */
    protected final long seed() {
        // This fails fast instead of generating with a zero seed nobody set.
        if (!seeded) {
            throw new IllegalStateException(getClass().getName()
                + " asked for its seed before the level set it");
        }
        return seed;
    }

    /** Fills the chunk's terrain. */
    protected abstract void fill(ChunkAccess chunk);

    /** Absolute lowest Y, e.g. {@code -64}. */
    protected abstract int minimumY();

    public final int getMinY() {
        return minimumY();
    }

    /** Carving step; does nothing by default. */
    protected void carve(WorldGenRegion region, ChunkAccess chunk) {
    }

    /** Surface step; does nothing by default. */
    protected void surface(WorldGenRegion region, ChunkAccess chunk) {
    }

    /**
     * {@code chunk.setBlockState(pos, state)} and, for a {@linkplain BlockState#hasBlockEntity()
     * block entity} state, placeholder block-entity data at {@code pos}. Also folds the block
     * into the two generation heightmaps.
     */
    protected static void set(ChunkAccess chunk, BlockPos.MutableBlockPos pos, BlockState state) {
        chunk.setBlockState(pos, state);
        // Block-entity data is recorded at the block's absolute x, y, z so an entity can be made
        // there later.
        if (state.hasBlockEntity()) {
            var tag = new CompoundTag();
            tag.putString("id", "DUMMY");
            tag.putInt("x", pos.getX());
            tag.putInt("y", pos.getY());
            tag.putInt("z", pos.getZ());
            chunk.setBlockEntityNbt(tag);
        }
        // & 15 gives the column inside the chunk and also works for negatives. For example, x =
        // -17 gives 15, where % would give -1.
        chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG)
            .update(pos.getX() & 15, pos.getY(), pos.getZ() & 15, state);
        chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG)
            .update(pos.getX() & 15, pos.getY(), pos.getZ() & 15, state);
    }

    public final CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                              StructureManager structureManager,
                                                              ChunkAccess chunk) {
        // fill runs on the calling thread, so the future is already complete when returned.
        fill(chunk);
        return CompletableFuture.completedFuture(chunk);
    }

    public final void applyCarvers(WorldGenRegion region, long seed, RandomState randomState,
                                   BiomeManager biomeManager, StructureManager structureManager,
                                   ChunkAccess chunk) {
        // The seed and other engine arguments are not passed on. carve can read seed() when it
        // needs the seed.
        carve(region, chunk);
    }

    public final void buildSurface(WorldGenRegion region, StructureManager structureManager,
                                   RandomState randomState, ChunkAccess chunk) {
        surface(region, chunk);
    }

    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    public void addDebugScreenInfo(List<String> lines, RandomState randomState, BlockPos pos) {
    }
}
