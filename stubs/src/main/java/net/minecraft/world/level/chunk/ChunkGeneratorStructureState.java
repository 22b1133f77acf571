// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.ChunkGeneratorStructureState, only what Golem Core uses.
package net.minecraft.world.level.chunk;

/** The structure placement state of a generator for one seed. */
public class ChunkGeneratorStructureState {
    private final long seed;

    public ChunkGeneratorStructureState(long seed) {
        this.seed = seed;
    }

    public long getLevelSeed() {
        return seed;
    }
}
