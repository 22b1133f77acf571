// Stand-in for Minecraft 26.1: net.minecraft.world.level.border.WorldBorder, only what Golem Core uses.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** The square border around the world's centre; 29,999,984 blocks each way by default. */
public class WorldBorder {
    private double size = 5.9999968E7;
    private double centerX;
    private double centerZ;

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0;
        return pos.getX() + 1 > centerX - half && pos.getX() < centerX + half
                && pos.getZ() + 1 > centerZ - half && pos.getZ() < centerZ + half;
    }

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
