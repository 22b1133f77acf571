// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.LevelChunk, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** A fully loaded chunk of a level. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** The chunk's block entities by position; the stand-in's chunks hold none. */
    public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> getBlockEntities() {
        return java.util.Map.of();
    }

    /** Sets the state; the state it replaced, or null when nothing changed. */
    public net.minecraft.world.level.block.state.BlockState setBlockState(net.minecraft.core.BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state, int flags) {
        net.minecraft.world.level.block.state.BlockState before = getBlockState(pos);
        if (before == state) {
            return null;
        }
        setBlockState(pos, state);
        return before;
    }

    /** The section y of the section at the index, counting from the lowest section. */
    public int getSectionYFromSectionIndex(int index) {
        return (getMinY() >> 4) + index;
    }
}
