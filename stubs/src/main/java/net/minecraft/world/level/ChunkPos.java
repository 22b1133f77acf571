// Stand-in for Minecraft 26.1: net.minecraft.world.level.ChunkPos, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) {
        this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    public static long pack(int x, int z) {
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public long pack() {
        return pack(x, z);
    }

    public int getMinBlockX() {
        return SectionPos.sectionToBlockCoord(x);
    }

    public int getMinBlockZ() {
        return SectionPos.sectionToBlockCoord(z);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }

    public int getRegionX() {
        return x >> 5;
    }

    public int getRegionZ() {
        return z >> 5;
    }
}
