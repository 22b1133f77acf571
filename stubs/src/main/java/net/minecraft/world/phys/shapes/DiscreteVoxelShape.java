// Stand-in for Minecraft 26.1: net.minecraft.world.phys.shapes.DiscreteVoxelShape, only what Golem Core uses.
package net.minecraft.world.phys.shapes;

/** Which cells of a grid are full. */
public abstract class DiscreteVoxelShape {
    protected final int xSize;
    protected final int ySize;
    protected final int zSize;

    protected DiscreteVoxelShape(int xSize, int ySize, int zSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;
    }

    public abstract boolean isFull(int x, int y, int z);

    public boolean isEmpty() {
        for (int x = 0; x < xSize; x++) {
            for (int y = 0; y < ySize; y++) {
                for (int z = 0; z < zSize; z++) {
                    if (isFull(x, y, z)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
