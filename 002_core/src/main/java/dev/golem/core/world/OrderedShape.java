/*
 * Builds a collision shape from a list of boxes and clips rays against those boxes in the order
 * given. `of` collects each axis's distinct box edges, marks every grid cell that lies inside a
 * box, and keeps the boxes and footprint in unmoved local coordinates. `move` shifts only the edge
 * arrays and adds the shift to dx, dy and dz. `clip` adds that offset to the block position and
 * tests the ray against each local box in turn with `intercept`.
 */
package dev.golem.core.world;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.ArrayVoxelShape;
import net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape;
import net.minecraft.world.phys.shapes.DiscreteVoxelShape;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A block shape assembled from parts. The voxel grid built from the parts' edges answers collision,
 * while ray clipping tests the parts themselves, one after another in the order they were given,
 * and reports the hit against the block inside the footprint nearest to the hit point.
 */
public final class OrderedShape extends ArrayVoxelShape {
    /**
     * Listed in the order `clip` tests them; `of` stores a copy of the caller's array.
     */
    private final AABB[] boxes;
    /**
     * Local bounds that the reported hit cell is clamped into, so the hit never names a block
     * outside them.
     */
    private final AABB footprint;
    /**
     * The same arrays are handed to the parent shape; they are kept here so `move` can shift them.
     */
    private final double[] xs;
    private final double[] ys;
    private final double[] zs;
    /**
     * The sum of all `move` offsets; `clip` adds it to the block position so the unmoved boxes
     * line up with the moved grid.
     */
    private final double dx;
    private final double dy;
    private final double dz;

    private OrderedShape(DiscreteVoxelShape grid, double[] xs, double[] ys, double[] zs,
                         AABB[] boxes, AABB footprint, double dx, double dy, double dz) {
        super(grid, xs, ys, zs);
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
        this.boxes = boxes;
        this.footprint = footprint;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Builds the grid from the parts' edges, filling every cell whose centre lies in some part. */
    public static OrderedShape of(AABB footprint, AABB... boxes) {
        // Example: boxes [0,1] and [0.25,0.75] on X give xs {0, 0.25, 0.75, 1}, which makes three
        // cells.
        double[] xs = edges(boxes, Direction.Axis.X);
        double[] ys = edges(boxes, Direction.Axis.Y);
        double[] zs = edges(boxes, Direction.Axis.Z);

        BitSetDiscreteVoxelShape grid = new BitSetDiscreteVoxelShape(
                xs.length - 1, ys.length - 1, zs.length - 1);
        for (int i = 0; i < xs.length - 1; i++) {
            for (int j = 0; j < ys.length - 1; j++) {
                for (int k = 0; k < zs.length - 1; k++) {
                    // Every box edge is a grid edge, so a cell lies wholly inside or wholly
                    // outside each box, and testing its centre decides it.
                    double x = (xs[i] + xs[i + 1]) / 2;
                    double y = (ys[j] + ys[j + 1]) / 2;
                    double z = (zs[k] + zs[k + 1]) / 2;
                    for (AABB box : boxes) {
                        if (box.contains(x, y, z)) {
                            grid.fill(i, j, k);
                            break;
                        }
                    }
                }
            }
        }
        return new OrderedShape(grid, xs, ys, zs, boxes.clone(), footprint, 0, 0, 0);
    }

    /** The sorted, distinct coordinates of the parts' edges along one axis. */
    private static double[] edges(AABB[] boxes, Direction.Axis axis) {
        double[] all = new double[boxes.length * 2];
        for (int i = 0; i < boxes.length; i++) {
            all[2 * i] = boxes[i].min(axis);
            all[2 * i + 1] = boxes[i].max(axis);
        }
        // Sorting brings repeats next to each other, and the loop then compacts them in place. For
        // example {0,0,0.25,0.75,1,1} becomes {0,0.25,0.75,1}, with n = 4.
        java.util.Arrays.sort(all);
        int n = 0;
        for (double v : all) {
            if (n == 0 || v != all[n - 1]) {
                all[n++] = v;
            }
        }
        return java.util.Arrays.copyOf(all, n);
    }

    /**
     * Works on a copy, so the unmoved shape's arrays stay as they are.
     */
    private static double[] offset(double[] coords, double by) {
        double[] out = coords.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] += by;
        }
        return out;
    }

    @Override
    public VoxelShape move(double x, double y, double z) {
        // A moved shape shares the grid and the boxes and gets only shifted edge arrays.
        return x == 0 && y == 0 && z == 0
                ? this
                : new OrderedShape(shape, offset(xs, x), offset(ys, y), offset(zs, z),
                boxes, footprint, dx + x, dy + y, dz + z);
    }

    @Override
    public VoxelShape optimize() {
        return this;
    }

    @Override
    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double x = pos.getX() + dx;
        double y = pos.getY() + dy;
        double z = pos.getZ() + dz;
        Vec3 start = from.subtract(x, y, z);
        Vec3 end = to.subtract(x, y, z);
        // The first part that is hit wins, even when a later part would be hit closer to the ray's
        // start.
        for (AABB box : boxes) {
            BlockHitResult hit = intercept(box, start, end);
            if (hit != null) {
                // The upper clamp bound is just below the footprint's max. For example, a
                // footprint spanning x..x+2 hit at exactly x+2 maps to block x+1, not x+2.
                Vec3 point = hit.getLocation().add(x, y, z);
                // The block the hit answers to: the hit point clamped into the footprint.
                BlockPos cell = BlockPos.containing(
                        Mth.clamp(point.x, x + footprint.minX, Math.nextDown(x + footprint.maxX)),
                        Mth.clamp(point.y, y + footprint.minY, Math.nextDown(y + footprint.maxY)),
                        Mth.clamp(point.z, z + footprint.minZ, Math.nextDown(z + footprint.maxZ)));
                return new BlockHitResult(point, hit.getDirection(), cell, false);
            }
        }
        return null;
    }

    /** The nearest point where the segment meets a face of the box, or null when it misses. */
    private static @Nullable BlockHitResult intercept(AABB box, Vec3 from, Vec3 to) {
        // The segment's direction vector; t in [0,1] runs from `from` to `to`.
        double rx = to.x - from.x;
        double ry = to.y - from.y;
        double rz = to.z - from.z;
        Vec3 best = null;
        Direction face = Direction.WEST;
        double distance = Double.POSITIVE_INFINITY;
        for (Direction.Axis axis : Direction.Axis.values()) {
            double delta = axis.choose(rx, ry, rz);
            // Segments (almost) parallel to this axis cannot cross its faces.
            if (delta * delta < 1.0E-7F) {
                continue;
            }
            for (Direction.AxisDirection side : Direction.AxisDirection.values()) {
                boolean max = side == Direction.AxisDirection.POSITIVE;
                // The fraction of the segment at which it reaches the face plane. For example,
                // going from x=-1 to x=1 against minX=0 gives t=(0+1)/2=0.5.
                double t = ((max ? box.max(axis) : box.min(axis)) - axis.choose(from.x, from.y, from.z)) / delta;
                if (t < 0 || t > 1) {
                    continue;
                }
                Vec3 point = from.add(rx * t, ry * t, rz * t);
                // The point must lie within the box on the two other axes; the bounds are
                // inclusive, so edges and corners count as hits.
                if (axis != Direction.Axis.X && (point.x < box.minX || point.x > box.maxX)) {
                    continue;
                }
                if (axis != Direction.Axis.Y && (point.y < box.minY || point.y > box.maxY)) {
                    continue;
                }
                if (axis != Direction.Axis.Z && (point.z < box.minZ || point.z > box.maxZ)) {
                    continue;
                }
                // Of up to six face hits, the one nearest the start is kept, together with the
                // face it lies on.
                double candidate = from.distanceToSqr(point);
                if (candidate < distance) {
                    distance = candidate;
                    best = point;
                    face = Direction.fromAxisAndDirection(axis, side);
                }
            }
        }
        // Only the point and the face are used; `clip` supplies the block position.
        return best == null ? null : new BlockHitResult(best, face, BlockPos.ZERO, false);
    }
}
