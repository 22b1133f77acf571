// Stand-in for Minecraft 26.1: net.minecraft.world.phys.shapes.ArrayVoxelShape, only what Golem Core uses.
package net.minecraft.world.phys.shapes;

/** A voxel grid with explicit cell edges along each axis. */
public class ArrayVoxelShape extends VoxelShape {
    private final double[] xs;
    private final double[] ys;
    private final double[] zs;

    public ArrayVoxelShape(DiscreteVoxelShape shape, double[] xs, double[] ys, double[] zs) {
        super(shape);
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
    }

    @Override
    protected double edge(int axis, int index) {
        return (axis == 0 ? xs : axis == 1 ? ys : zs)[index];
    }

    @Override
    public VoxelShape move(double x, double y, double z) {
        return new ArrayVoxelShape(shape, shift(xs, x), shift(ys, y), shift(zs, z));
    }

    private static double[] shift(double[] edges, double by) {
        double[] out = edges.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] += by;
        }
        return out;
    }
}
