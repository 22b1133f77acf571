// Stand-in for Minecraft 26.1: net.minecraft.world.phys.shapes.Shapes, only what Golem Core uses.
package net.minecraft.world.phys.shapes;

public class Shapes {
    private static final VoxelShape EMPTY = new ArrayVoxelShape(new BitSetDiscreteVoxelShape(0, 0, 0),
            new double[] {0.0}, new double[] {0.0}, new double[] {0.0});
    private static final VoxelShape BLOCK = full();

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    private static VoxelShape full() {
        BitSetDiscreteVoxelShape cell = new BitSetDiscreteVoxelShape(1, 1, 1);
        cell.fill(0, 0, 0);
        return new ArrayVoxelShape(cell, new double[] {0.0, 1.0}, new double[] {0.0, 1.0}, new double[] {0.0, 1.0});
    }
}
