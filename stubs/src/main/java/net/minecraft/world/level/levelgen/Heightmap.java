// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.Heightmap, only what Golem Core uses.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG"),
        WORLD_SURFACE("WORLD_SURFACE"),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG"),
        OCEAN_FLOOR("OCEAN_FLOOR"),
        MOTION_BLOCKING("MOTION_BLOCKING"),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES");

        private final String serializationKey;

        Types(String serializationKey) {
            this.serializationKey = serializationKey;
        }

        public String getSerializationKey() {
            return serializationKey;
        }
    }

    private final int[] heights = new int[256];

    /** Raises the column's height to above the block, when the block is not air. */
    public boolean update(int x, int y, int z, net.minecraft.world.level.block.state.BlockState state) {
        int index = x + z * 16;
        if (state.isAir() || y + 1 <= heights[index]) {
            return false;
        }
        heights[index] = y + 1;
        return true;
    }

    public int getFirstAvailable(int x, int z) {
        return heights[x + z * 16];
    }
}
